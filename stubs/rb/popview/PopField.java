/*
 * Stand-in for the pop-view library, which no registry serves: a layer over an activity's window
 * on which a view bursts away. popView leaves the view itself shrunk and clear, for the caller to
 * bring back, and lets a copy of it shrink and fade to nothing on the layer; the layer goes when
 * that ends.
 */
package rb.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PopField extends FrameLayout {

    private PopField(Context context) {
        super(context);
    }

    public static PopField attach2Window(Activity activity) {
        PopField field = new PopField(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void popView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ImageView copy = new ImageView(getContext());
        copy.setImageBitmap(bitmap);
        int[] viewAt = new int[2];
        int[] fieldAt = new int[2];
        view.getLocationInWindow(viewAt);
        getLocationInWindow(fieldAt);
        copy.setX(viewAt[0] - fieldAt[0]);
        copy.setY(viewAt[1] - fieldAt[1]);
        addView(copy, new LayoutParams(width, height));

        view.setScaleX(0);
        view.setScaleY(0);
        view.setAlpha(0);
        copy.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).withEndAction(() -> {
            removeView(copy);
            ((ViewGroup) getParent()).removeView(this);
        }).start();
    }
}
