/*
 * Extends BaseDialog by inflating the layout named by getLayoutId as the content view. It routes
 * the dialog's dismissal to a DismissCallback, then calls the onInit hook once setup is done.
 */
package eldezo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class LayoutDialog extends BaseDialog {

    protected DismissCallback dismissCallback;

    public LayoutDialog(Context context, DismissCallback dismissCallback) {
        // The context must be an Activity, or this cast throws ClassCastException.
        super((Activity) context);
        this.dismissCallback = dismissCallback;
        setOnDismissListener(new DismissListener() {

            @Override
            public void onDismiss() {
                // The callback must be non-null, because it is dereferenced on every dismissal.
                LayoutDialog.this.dismissCallback.onDismiss2();
            }
        });
        // Runs after createView and the listener wiring, so subclasses can rely on their views
        // existing.
        onInit();
    }

    private View inflateLayout(Context context, int resourceId) {

        return View.inflate(context, resourceId, null);
    }

    /**
     * Subclasses must return a real layout resource; 0 names no layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View createView(Context context) {
        return inflateLayout(context, getLayoutId());
    }

    protected void onInit() {

    }

    public interface DismissCallback {
        void onDismiss2();
    }

}
