/* Stand-in for ijkplayer's example app (not served): the texture view a player draws into. */
package tv.danmaku.ijk.media.exo.demo.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureRenderView extends TextureView {
    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
