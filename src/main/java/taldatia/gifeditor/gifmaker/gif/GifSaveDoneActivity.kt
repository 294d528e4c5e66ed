/*
 * Drives the screen shown after a GIF is saved. It wires the base save-done screen's feature and
 * share callbacks, and shows a native ad, a rate prompt and a horizontal list of other apps.
 * onCreate assigns the Share helper, installs both callback objects, then looks up the more-app
 * views before loadMoreApp and initRateDialog use them with !!, so that order must hold. Feature
 * clicks log an analytics event and restart GifMenuActivity in a fresh task, carrying the chosen
 * ContinueWith value and pathShare. The more-app list comes from a string cached in
 * SharedPreferences, fetched from AppConst.API_MORE_APP when absent and refreshed periodically.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.SpinKitView

import g3.crophoto.libsticker.myobject.ContinueWith
import g3.module.libui.activity.UIHomeSaveDoneActivity
import g3.module.libui.appinterface.OnUIHomeClickFeatureInterface
import g3.module.libui.appinterface.OnUIHomeSaveDoneInterface
import g3.module.libui.entities.UIHomeFeatureModel
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import taldatia.gifeditor.gifmaker.AppConst
import taldatia.gifeditor.gifmaker.R
import taldatia.gifeditor.gifmaker.adapter.MoreAppAdapter
import taldatia.gifeditor.gifmaker.components.Share
import taldatia.gifeditor.gifmaker.dialog.DialogRateApp
import taldatia.gifeditor.gifmaker.ControlMoreApp
import taldatia.gifeditor.gifmaker.widget.AppDialog

import lib.managerstorage.ManagerStorage
import lib.managerstorage.OnGetStringFromUrlListener
import lib.myfirebase.MyFirebase

import mylibsutil.util.SCREEN
import mylibsutil.util.SharePrefUtils
import mylibsutil.util.UtilLib

class GifSaveDoneActivity : UIHomeSaveDoneActivity() {

    /**
     * Stays null until onCreate assigns it, which happens before listener() installs the share
     * handlers that dereference it with !!.
     */
    private var share: Share? = null

    /**
     * Extra names that gotoHomeContinueWith writes into the menu intent; the receiving screen must
     * read the same two strings to pick up the feature and the file path.
     */
    val KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH = "KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH"
    val KEY_VALUE_PATH_EXTRA_CONTINUE_WITH = "KEY_VALUE_PATH_EXTRA_CONTINUE_WITH"
    /**
     * The three top-app views are looked up in onCreate before loadMoreApp runs, because
     * loadMoreApp and fillDataMoreApp dereference them with !!.
     */
    var mLayoutAds: LinearLayout? = null
    var mRVAds: RecyclerView? = null
    var mLoadingAds: SpinKitView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        share = Share()
        listener()
        // The native ad fills its own container, g3SaveDoneLayoutAds, which is separate from the
        // top-app list below.
        InstanceConnectLibWithAds.loadAdsNative(
            findViewById(R.id.g3SaveDoneLayoutAds),
            InstanceConnectLibWithAds.nativeLager
        )
        mLayoutAds = findViewById(R.id.g3SaveDoneLayoutTopApp)
        mRVAds = findViewById(R.id.g3SaveDoneRcvTopApp)
        mLoadingAds = findViewById(R.id.g3SaveDoneLoadingTopApp)

        loadMoreApp()
        initRateDialog()

    }

    /**
     * The prompt is always shown on the first visit after install, with no check of the rated
     * flag. Later visits show it only when the random index comes out 0 and the rated flag is
     * still false.
     */
    private fun initRateDialog() {
        if (getFirstShowCached()) {
            showRateAppDialog()
            setFirstShowRateCached()
        } else {
            // Only the result 0 matters here; any other index skips the prompt for this visit.
            val number = UtilLib
                .getInstance()
                .getRandomIndex(0, 2)
            if (number == 0 && !getRateCached()) {
                showRateAppDialog()
            }
        }
    }

    private fun getFirstShowCached(): Boolean {
        return SharePrefUtils.getBoolean("FIRST_SHOW_RATE", true)
    }

    private fun setFirstShowRateCached() {
        SharePrefUtils.putBoolean("FIRST_SHOW_RATE", false)
    }

    /**
     * The listener handed to DialogRateApp is what records that the user rated, which suppresses
     * the random prompt on later visits.
     */
    private fun showRateAppDialog() {
        DialogRateApp(this, object : View.OnClickListener {
            override fun onClick(v: View) {
                setRateCached()
            }
        }).show()
    }

    private fun setRateCached() {
        SharePrefUtils.putBoolean("RATE_APP_CACHED", true)
    }

    private fun getRateCached(): Boolean {
        return SharePrefUtils.getBoolean("RATE_APP_CACHED", false)
    }

    /**
     * Both objects are assigned to properties of the base screen, which routes its feature and
     * share buttons through them. Each active feature handler logs its own event name and then
     * passes its ContinueWith value with pathShare to gotoHomeContinueWith.
     */
    private fun listener() {
        onUIHomeClickFeatureInterface = (object : OnUIHomeClickFeatureInterface {
            override fun onClickSkyEditor(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_SKY")
                gotoHomeContinueWith(ContinueWith.SKY, pathShare)
            }

            override fun onClickAutoFilter(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_AUTO_FILTER")
                gotoHomeContinueWith(ContinueWith.AUTO_FILTER, pathShare)
            }


            override fun onClickCamToGif(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickEditGif(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickAutoDoubleExposure(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_AUTO_DOUBLE_EXPOSURE")
                gotoHomeContinueWith(ContinueWith.AUTO_DOUBLE_EXPOSURE, pathShare)
            }

            override fun onClickPIPFrame(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_PIP")
                gotoHomeContinueWith(ContinueWith.PIP, pathShare)
            }

            override fun onClickGifToPic(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickGifToVideo(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickBGEmoji(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_MENU_EMOJI_BACKGROUND")
                gotoHomeContinueWith(ContinueWith.EMOJI_BACKGROUND, pathShare)
            }

            override fun onClickPicToGif(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickVideoToGif(featureModel: UIHomeFeatureModel) {
            }

            override fun onClickBlurBg(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_BLUR")
                gotoHomeContinueWith(ContinueWith.BLUR_BACKGROUND, pathShare)
            }

            override fun onClickBrush(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_BRUSH")
                gotoHomeContinueWith(ContinueWith.BRUSH, pathShare)
            }

            override fun onClickAutoChangeBg(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(
                    this@GifSaveDoneActivity,
                    "SAVE_CONTINUE_CHANGER_BACKGROUND"
                )
                gotoHomeContinueWith(ContinueWith.AUTO_CHANGER_BACKGROUND, pathShare)
            }

            override fun onClickCollage(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(
                    this@GifSaveDoneActivity,
                    "SAVE_CONTINUE_PHOTO_COLLAGE"
                )
                gotoHomeContinueWith(ContinueWith.PHOTO_COLLAGE, pathShare)
            }

            override fun onClickColorSplash(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_COLOR_SPLASH")
                gotoHomeContinueWith(ContinueWith.COLOR_SPLASH, pathShare)
            }

            override fun onClickCrown(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_CROWN")
                gotoHomeContinueWith(ContinueWith.CROWN, pathShare)
            }

            override fun onClickDrip(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_DRIP")
                gotoHomeContinueWith(ContinueWith.DRIP, pathShare)
            }

            override fun onClickFrame(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(
                    this@GifSaveDoneActivity,
                    "SAVE_CONTINUE_PHOTO_FRAME"
                )
                gotoHomeContinueWith(ContinueWith.PHOTO_FRAMES, pathShare)
            }

            override fun onClickMirror(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_MIRROR")
                gotoHomeContinueWith(ContinueWith.MIRROR, pathShare)
            }

            override fun onClickMotion(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_MOTION")
                gotoHomeContinueWith(ContinueWith.MOTION, pathShare)
            }

            override fun onClickPhotoEditor(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(
                    this@GifSaveDoneActivity,
                    "SAVE_CONTINUE_PHOTO_EDITOR"
                )
                gotoHomeContinueWith(ContinueWith.PHOTO_EDITOR, pathShare)
            }

            override fun onClickPortrait(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_PORTRAIT")
                gotoHomeContinueWith(ContinueWith.PORTRAIT, pathShare)
            }

            override fun onClickSpiral(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_SPIRAL")
                gotoHomeContinueWith(ContinueWith.SPIRAL, pathShare)
            }

            override fun onClickTattoo(featureModel: UIHomeFeatureModel) {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_CONTINUE_TATTOO")
                gotoHomeContinueWith(ContinueWith.TATTOO, pathShare)
            }

        })
        // Back asks for confirmation, Home jumps straight to the menu, and the share buttons hand
        // the saved file at pathShare to the matching Share method.
        onUIHomeSaveDoneInterface = (object : OnUIHomeSaveDoneInterface {
            override fun onClickBack() {
                showDialogConfirmBackNew()
            }

            override fun onClickHome() {
                gotoHome()
            }

            override fun onClickFacebook() {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_SHARE_FACEBOOK")
                // The !! cannot fail here because onCreate creates share before calling
                // listener().
                share!!.shareFacebook(this@GifSaveDoneActivity, pathShare)
            }

            override fun onClickInstagram() {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_SHARE_INSTAGRAM")
                share!!.shareInstagram(this@GifSaveDoneActivity, pathShare)
            }

            override fun onClickTwitter() {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_SHARE_TWITTER")
                share!!.shareTwitter(this@GifSaveDoneActivity, pathShare)
            }

            override fun onClickMessage() {
                share!!.shareSMS(this@GifSaveDoneActivity, pathShare)
            }

            override fun onClickMore() {
                MyFirebase.sendEvent(this@GifSaveDoneActivity, "SAVE_SHARE_MORE")
                // More uses the generic share path, which also attaches a message and a store
                // link, unlike the network-specific buttons.
                shareImage()
            }


        })
    }

    private fun shareImage() {
        Log.e("TAG", " shareImage : " + pathShare)
        // The link is built from the running packageName, so a package named a.b yields
        // ...details?id=a.b, and it is appended directly after the message_share text.
        val url = "https://play.google.com/store/apps/details?id=$packageName"
        val text = resources.getString(R.string.message_share) + url
        UtilLib.getInstance().shareImageAndText(
            this,
            pathShare,
            getString(R.string.app_name),
            text
        )
    }

    /**
     * Yes closes this screen and returns to whatever activity is beneath it, the bottom icon
     * clears the task and opens the menu, and No only dismisses the dialog.
     */
    private fun showDialogConfirmBackNew() {
        AppDialog()
            .apply {
                title = getString(R.string.txt_back)
                content = getString(R.string.message_confirm_back_to_editor)
                showIconBottom = true
                negativeButtonText = R.string.text_button_no
                positiveButtonText = R.string.text_button_yes
                action = object : AppDialog.IAction2 {
                    override fun onPositive() {
                        finish()
                    }

                    override fun onIconClick() {
                        gotoHome()
                    }

                    override fun onNegative() {

                    }
                }
            }
            .build(this)
            .run {
                // The isShowing check keeps a second show() call from being made on a dialog that
                // is already visible.
                if (!isShowing) {
                    show()
                }
            }
    }

    private fun gotoHome() {
        val intent =
            Intent(this, GifMenuActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the current task, so GifMenuActivity becomes
        // its only activity; finish() then closes this screen as well.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private fun gotoHomeContinueWith(continueWith: ContinueWith, path: String?) {
        val intent =
            Intent(this, GifMenuActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // The enum's value is stored rather than the enum itself; path may be null, because
        // pathShare is passed through unchanged.
        intent.putExtra(KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH, continueWith.value)
        intent.putExtra(KEY_VALUE_PATH_EXTRA_CONTINUE_WITH, path)
        startActivity(intent)
        finish()
    }

    private fun loadMoreApp() {
        // Item size is the screen width divided by 3.7, so a width of 1080 gives about 291.9,
        // truncated to 291 when passed on.
        val whItem = SCREEN.width / 3.7f
        mRVAds!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val originData = SharePrefUtils.getString("DATA_MORE_APP", "")
        // With cached data, the list is drawn from the cache at once and a background refresh may
        // follow. That refresh only rewrites the cache, so new data appears on a later visit. With
        // no cache, the view waits for the network.
        if (originData != "") {
            fillDataMoreApp(whItem.toInt())
            requestUpdateListMoreApp()
        } else {
            requestListMoreApp(whItem.toInt())
        }
    }

    /**
     * On success the response is cached first and then drawn, so fillDataMoreApp reads the freshly
     * stored string.
     */
    private fun requestListMoreApp(whItem: Int) {
        ManagerStorage.getStringFromUrl(
            this,
            AppConst.API_MORE_APP,
            object : OnGetStringFromUrlListener {
                override fun OnSuccessListener(str: String) {
                    SharePrefUtils.putString("DATA_MORE_APP", str)
                    fillDataMoreApp(whItem)
                }

                // On failure nothing is stored and fillDataMoreApp is not called, so the loading
                // spinner stays visible and the next visit fetches again.
                override fun OnFailListener() {}
            })
    }

    // The cached list is only refreshed from the server after several skipped calls.
    private fun requestUpdateListMoreApp() {
        val countRequest = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0)
        // Trace: counts 0 through 4 are each bumped by one without a request. Once the stored
        // count reaches 5, every call fetches, and only a successful response resets it to 0.
        // Repeated failures therefore retry on each visit.
        if (countRequest < 5) {
            val newCountRequest = countRequest + 1
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", newCountRequest)
        } else {
            ManagerStorage.getStringFromUrl(
                this,
                AppConst.API_MORE_APP,
                object : OnGetStringFromUrlListener {
                    override fun OnSuccessListener(str: String) {
                        SharePrefUtils.putString("DATA_MORE_APP", str)
                        // The counter resets only here, so a refresh starts another cycle of five
                        // visits that make no request.
                        SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0)
                    }

                    override fun OnFailListener() {}
                })
        }
    }

    private fun fillDataMoreApp(whItem: Int) {
        // The spinner is hidden before the list is checked, so it disappears whether the list is
        // drawn or the whole section is hidden.
        mLoadingAds!!.visibility = View.GONE
        // Whatever string the server returned is parsed as ListMoreApp, and the first parse
        // happens on the same call that stored it; a string that is not the list is cleared.
        val listMoreApp = ControlMoreApp.cachedList()
        // When no list is available, the whole top-app container is hidden instead of leaving an
        // empty row.
        if (listMoreApp != null) {
            val moreAppAdapter =
                MoreAppAdapter(this, listMoreApp.list_app, whItem, "#383838")
            mRVAds!!.adapter = moreAppAdapter
        } else {
            mLayoutAds!!.visibility = View.GONE
        }
    }

}
