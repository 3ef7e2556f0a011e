/*
 * Wires a toolbar overflow button to a drop-down menu shared by the activities that extend this
 * class. On setUp it builds a MenuDialog and a full-width PopupWindow holding it. The dialog
 * reports open and close through a callback, and this class then shows or dismisses the popup,
 * switches the close button, tints the overflow icon and hides or shows the logo. The overflow
 * button toggles the menu, the close button closes it, and onDestroy closes it so the popup is
 * dismissed along with the activity.
 */
package com.garvavel.screens.menu_sp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;

public abstract class MenuActivity extends BaseActivity {

    /**
     * The popup is anchored below this view when the menu opens.
     */
    @BindView(R.id.toolbar)
    protected View vToolbar;

    /**
     * May be null: the binding looks this view up as optional, so every use is null-checked.
     */
    @BindView(R.id.logo_view)
    protected AppCompatImageView ivLogo;

    @BindView(R.id.overflow_button)
    protected ImageView ivOverflow;

    @BindView(R.id.close_button)
    protected ImageView ivClose;

    /**
     * Created at the end of initMenu; any open or close before that point would dereference null
     * in the callback.
     */
    private PopupWindow vMenuPopupWindow;
    protected MenuDialog menuDialog;

    /**
     * Overrides the base setup hook, so the menu exists before either button can be clicked.
     */
    @Override
    protected void setUp() {
        initMenu();
    }

    private void initMenu() {

        menuDialog = new MenuDialog(this, vToolbar);
        menuDialog.setViewCallback(new MenuDialog.ViewCallback() {
            @Override
            public void onMenuClosed() {
                // The PopupWindow does not close itself here; it is dismissed only through this
                // callback.
                vMenuPopupWindow.dismiss();
                MenuActivity.this.ivClose.setVisibility(View.GONE);
                // Passing null clears the tint applied in onMenuOpened.
                MenuActivity.this.ivOverflow.setColorFilter(null);
                if (ivLogo != null)
                    ivLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuOpened() {
                vMenuPopupWindow.showAsDropDown(vToolbar);
                MenuActivity.this.ivClose.setVisibility(View.VISIBLE);
                MenuActivity.this.ivOverflow.setColorFilter(ContextCompat.getColor(MenuActivity.this, R.color.colorPrimarySp));
                if (ivLogo != null)
                    ivLogo.setVisibility(View.INVISIBLE);
            }
        });
        vMenuPopupWindow = new PopupWindow(menuDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        // Runs the close callback, dismissing the popup before the activity goes away.
        menuDialog.closeMenu();
        super.onDestroy();
    }

    @OnClick(R.id.overflow_button)
    public void onOverflowButtonClick() {
        menuDialog.toggleMenu();
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        menuDialog.closeMenu();
    }

}
