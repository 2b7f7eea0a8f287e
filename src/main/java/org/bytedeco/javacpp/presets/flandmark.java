/*
 * Declares JavaCPP build properties for the flandmark native library: it inherits the
 * opencv_imgproc preset, includes flandmark_detector.h and liblbp.h, links flandmark_static and
 * targets org.bytedeco.javacpp.flandmark; map adds no mappings.
 */
package org.bytedeco.javacpp.presets;

import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.Properties;
import org.bytedeco.javacpp.tools.InfoMap;
import org.bytedeco.javacpp.tools.InfoMapper;

/**
 *
 * {@link InfoMapper} for flandmark.
 *
 */
@Properties(
        inherit = org.bytedeco.javacpp.presets.opencv_imgproc.class,
        target = "org.bytedeco.javacpp.flandmark",
        value = @Platform(
                include = {"flandmark_detector.h", "liblbp.h"},
                link = "flandmark_static"
        )
)
public class flandmark implements InfoMapper {
    @Override
    public void map(InfoMap infoMap) {
    }
}
