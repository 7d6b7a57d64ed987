/*
 * Robolectric tests of the dialogs Unity asks for, each shown on a plain Activity and found again
 * through ShadowAlertDialog.getLatestAlertDialog. What a dialog sends to Unity is checked through
 * the log lines the UnityPlayer stub writes, read with UnityAndroidSystemTest.logs, and answers
 * are given with press.
 */
package com.solbelor.zf3d.Widget;

import static com.solbelor.unityandroidsystem.UnityAndroidSystemTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.zf3d.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Returns the clicked dialog so a test can inspect it after the click and the idle.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void exitBoxExitFinishesAndCancelOnlyCloses() {
        ExitBox.Show(activity);
        AlertDialog dialog = press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        ExitBox.Show(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInBoxSendsEachAnswerAndShowsItsIcon() {
        GoogleSignInBox.Show(activity);
        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        // Checked after the click: the dialog cannot be cancelled, its icon is the app_signgps
        // resource, and the icon view really received a drawable.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(R.drawable.app_signgps, shadowOf(dialog).getIconId());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        GoogleSignInBox.Show(activity);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("Unity: GameSplash.GoogleSignIn()", "Unity: GameSplash.GoogleCancel()"), logs("Unity"));
    }

    @Test
    public void inputBoxShowsMessageAndFieldAndSendsTheText() {
        InputBox.Show(activity, "Name", "Who are you?", "Menu");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout with the message at child 0 and the text field at
        // child 1.
        LinearLayout view = (LinearLayout) shadowOf(dialog).getView();
        assertEquals("Name", shadowOf(dialog).getTitle());
        assertEquals("Who are you?", ((TextView) view.getChildAt(0)).getText().toString());
        ((EditText) view.getChildAt(1)).setText("Kim");
        press(DialogInterface.BUTTON_POSITIVE);
        InputBox.Show(activity, "Name", "Who are you?", "Menu");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("Unity: Menu.InputBoxSubmit(Kim)", "Unity: Menu.InputBoxCancel()"), logs("Unity"));
    }

    @Test
    public void inputNameBoxKeepsTwentyFiveLettersAndDigits() {
        InputNameBox.Show(activity, "Al ex!", "Name", "Your name", "Menu");
        EditText field = (EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        // The initial name is filtered too: the space and the ! are dropped.
        assertEquals("Alex", field.getText().toString());
        field.append("_9-");
        // Of "_9-", only the digit is kept.
        assertEquals("Alex9", field.getText().toString());
        field.setText("abcdefghijklmnopqrstuvwxyz0123");
        // Thirty characters, 26 letters and then 4 digits, are cut to the first 25, a through y.
        assertEquals("abcdefghijklmnopqrstuvwxy", field.getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Unity: Menu.InputBoxSubmit(abcdefghijklmnopqrstuvwxy)"), logs("Unity"));
    }
}
