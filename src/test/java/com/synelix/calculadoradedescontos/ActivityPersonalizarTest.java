/*
 * Checks, through Robolectric, how the percentage buttons are edited in ActivityPersonalizar and
 * carried back to MainActivity. Each test starts from a fresh MainActivity, opens
 * ActivityPersonalizar from the intent that MainActivity fired, and drives its fields through an
 * InputConnection as a keyboard would. Results are read from the fields, from ValoresBotoes, from
 * toasts and dialogs, and finally from MainActivity's buttons after it is restarted.
 */
package com.synelix.calculadoradedescontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityPersonalizarTest {
    ActivityController<MainActivity> controleMain;
    MainActivity main;
    ActivityPersonalizar p;

    @Before
    public void abre() {
        controleMain = Robolectric.buildActivity(MainActivity.class).setup();
        main = controleMain.get();
    }

    void abrePersonalizar() {
        main.findViewById(R.id.btnPersonalizar).performClick();
        // Pausing and stopping MainActivity reproduces what Android does when the new activity
        // covers it, so voltaAoMain can later run its restart and resume path.
        controleMain.pause().stop();
        p = Robolectric.buildActivity(ActivityPersonalizar.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    void voltaAoMain() {
        controleMain.restart().resume();
    }

    EditText campo(int i) {
        // The six fields are found by resource name, per0 to per5, so index i maps to button i.
        return p.findViewById(p.getResources().getIdentifier("per" + i, "id", p.getPackageName()));
    }

    void troca(int i, String valor) {
        EditText e = campo(i);
        e.requestFocus();
        InputConnection ic = e.onCreateInputConnection(new EditorInfo());
        // Selecting the whole text before committing makes the new value replace the field's
        // content instead of being inserted into it.
        ic.setSelection(0, e.length());
        ic.commitText(valor, 1);
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    void assertCampos(String... valores) {
        for (int i = 0; i < 6; i++) assertEquals(valores[i], campo(i).getText().toString());
    }

    void responde(int botao) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        // Idling the main looper lets the dialog's click handling and dismissal run before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String botao(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void personalizaOsBotoes() {
        main.findViewById(R.id.valorInt).requestFocus();
        ((EditText) main.findViewById(R.id.valorInt)).setText("200");
        main.findViewById(R.id.button1).performClick();
        abrePersonalizar();
        assertCampos("5%", "10%", "15%", "20%", "25%", "30%");
        campo(1).requestFocus();
        // Focus is expected to strip the "%", leaving only the number to edit.
        assertEquals("10", campo(1).getText().toString());
        troca(1, "12.5");
        // After the done action, focus is expected to move off the field onto the root view.
        assertTrue(p.findViewById(R.id.rootView).hasFocus());
        troca(4, "40");
        p.findViewById(R.id.ok).performClick();
        assertEquals(p.getString(R.string.toast_success1), ShadowToast.getTextOfLatestToast());
        assertCampos("5%", "12.5%", "15%", "20%", "40%", "30%");
        voltaAoMain();
        String[] esperado = {"5%", "12.5%", "15%", "20%", "40%", "30%"};
        int[] botoes = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        for (int i = 0; i < 6; i++) assertEquals(esperado[i], botao(botoes[i]));
        // button1 was the selected discount before editing, so MainActivity recalculates with its
        // new value: 200 × 12.5% = 25.00, and 200 − 25.00 = 175.00.
        assertEquals("Desconto (12.5%)", botao(R.id.perc));
        assertEquals("25.00", botao(R.id.valorDescontadoInt) + "." + botao(R.id.valorDescontadoDec));
        assertEquals("175.00", botao(R.id.resultadoInt) + "." + botao(R.id.resultadoDec));
    }

    @Test
    public void zeroEhRecusadoEValorIgualNaoEhSalvo() {
        abrePersonalizar();
        // Field 2 is emptied and field 3 is reduced to a bare separator; after OK the latest toast
        // is the error and exactly two toasts have been shown, while the stored value for index 2
        // stays "15".
        troca(2, "");
        troca(3, ".");
        p.findViewById(R.id.ok).performClick();
        assertEquals(p.getString(R.string.toast_error2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("15", new ValoresBotoes(p, p.findViewById(R.id.rootView)).get(2));
    }

    @Test
    public void restauraOsPadroes() {
        ValoresBotoes valores = new ValoresBotoes(main, main.findViewById(R.id.activity_main));
        // A value stored through ValoresBotoes before opening the screen must show up, with "%",
        // in the matching field.
        valores.set(0, "7");
        abrePersonalizar();
        assertEquals("7%", campo(0).getText().toString());
        p.findViewById(R.id.restaurar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(p.getString(R.string.rest_dialog), ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        // Cancelling closes the dialog and leaves the stored value untouched; only the positive
        // answer restores 5% to 30%.
        responde(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!dialogo.isShowing());
        assertEquals("7", valores.get(0));
        p.findViewById(R.id.restaurar).performClick();
        responde(DialogInterface.BUTTON_POSITIVE);
        assertCampos("5%", "10%", "15%", "20%", "25%", "30%");
        assertEquals(p.getString(R.string.toast_success2), ShadowToast.getTextOfLatestToast());
        voltaAoMain();
        assertEquals("5%", botao(R.id.button0));
    }
}
