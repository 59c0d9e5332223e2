/*
 * Host stand-in for the device's display, not app code: a Robolectric shadow of SurfaceView.
 * Robolectric's own holder has no surface, so its lockCanvas() gives null; this holder's surface
 * is valid and its canvas draws into a bitmap the size of the display, which stays readable as
 * the last frame drawn. Use with @Config(shadows = ShadowScreen.class) and NATIVE graphics.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {

    @RealObject
    private SurfaceView realView;

    private final ScreenHolder holder = new ScreenHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The display's pixels as the last frame left them. */
    public Bitmap getScreen() {
        return holder.screen();
    }

    private class ScreenHolder extends FakeSurfaceHolder {

        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        private Bitmap screen;

        synchronized Bitmap screen() {
            if (screen == null) {
                DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
                screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            }
            return screen;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen());
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The canvas drew straight into the screen bitmap.
        }
    }
}
