// Stand-in for the maker's ads manager module (not served): an ad place (key) and the size name of its native ad.
package g3.moduleadsmanager

class AdsSize(var key: String = "", var size: String = "")
