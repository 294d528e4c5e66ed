/*
 * Lets code that measures GIF length through Movie run on the JVM. decodeStream reads the stream
 * with ImageIO's GIF reader and sums each frame's delay into milliseconds. It then returns a Movie
 * whose shadow reports that sum from duration.
 */
package g3.videov2.module.toolsvideo;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/** The device's GIF movie decoder (no native one on the JVM): a movie lasts the sum of its frame delays. */
@Implements(Movie.class)
public class ShadowMovieDecodesGif {
    private int duration;

    @Implementation
    protected static Movie decodeStream(InputStream in) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(in));
        int total = 0;
        // getNumImages(true) scans the whole stream to count frames. A frame without a graphic
        // control extension adds nothing to the total.
        for (int i = 0; i < reader.getNumImages(true); i++) {
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            NodeList control = root.getElementsByTagName("GraphicControlExtension");
            // GIF delays are in hundredths of a second, so a delayTime of 20 adds 200 ms.
            if (control.getLength() > 0) total += 10 * Integer.parseInt(((IIOMetadataNode) control.item(0)).getAttribute("delayTime"));
        }
        // The Movie is built reflectively through its constructor taking a long, here 1.
        // Shadow.extract then reaches that instance's shadow to set its duration.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ((ShadowMovieDecodesGif) Shadow.extract(movie)).duration = total;
        return movie;
    }

    @Implementation
    protected int duration() {
        return duration;
    }
}
