/*
 * Extends ActivityDialog so that any dismissal of the dialog calls the supplied DismissListener's
 * onClose. The content comes from inflating the layout returned by getLayoutId.
 */
package underage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class CallbackDialog extends ActivityDialog{
    protected DismissListener listener;

    public CallbackDialog(Context context, DismissListener listener) {
        // The cast throws ClassCastException unless the context is an Activity.
        super((Activity) context);
        this.listener = listener;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                CallbackDialog.this.listener.onClose();
            }
        });
        // Runs after the super constructor has built and inflated the view, so overrides can use
        // views found in createView.
        setupContent();

    }

    private View inflate(Context context, int layoutResID) {
        return View.inflate(context, layoutResID, null);
    }

    @Override
    public View createView(Context context){
        return inflate(context, getLayoutId());
    }

    protected int getLayoutId(){
        return 0;
    }

    protected void setupContent(){

    }

    public interface DismissListener{
        void onClose();
    }


}
