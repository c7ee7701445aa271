/*
 * Drives MainActivity as a user would: helpers focus a view, open an InputConnection on it and
 * commit text, delete or send keys, then the tests check texts, visibility, focus, selection and
 * toasts. abre runs before each test, so every test starts from a fresh activity. The tests cover
 * price entry with digit grouping, the six discount buttons, the typed percentage field, clearing,
 * recreation, text shrinking on a narrow screen and the percentage digit filter.
 */
package com.synelix.calculadoradedescontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controle;
    MainActivity a;

    @Before
    public void abre() {
        // Beyond setup(), the window is reported as focused, as it would be on a device once
        // shown.
        controle = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        a = controle.get();
    }

    InputConnection teclado(int id) {
        View v = a.findViewById(id);
        // Focusing first makes the connection belong to the focused field; for a ZanyEditText the
        // view returns its wrapping connection.
        v.requestFocus();
        return v.onCreateInputConnection(new EditorInfo());
    }

    void digita(int id, String s) {
        InputConnection ic = teclado(id);
        // Committing one character at a time makes each keystroke a separate edit, so filters and
        // listeners react per character.
        for (char c : s.toCharArray()) ic.commitText("" + c, 1);
    }

    void apaga(int id) {
        teclado(id).deleteSurroundingText(1, 0);
        // Idling runs the main-thread work queued by the key events before the test looks at the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void toca(int id) {
        a.findViewById(id).performClick();
    }

    String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    void assertDesconto(String perc, String desconto, String resultado) {
        assertEquals(View.VISIBLE, vis(R.id.percentualCalculado));
        assertEquals(View.VISIBLE, vis(R.id.layoutResultado));
        assertEquals(perc, texto(R.id.perc));
        // Money values are split into integer and decimal views; the helper always joins them with
        // ".", whatever separator the screen shows.
        assertEquals(desconto, texto(R.id.valorDescontadoInt) + "." + texto(R.id.valorDescontadoDec));
        assertEquals(resultado, texto(R.id.resultadoInt) + "." + texto(R.id.resultadoDec));
    }

    @Test
    public void abreComMoedaSeparadorEBotoesDoLocal() {
        for (int id : new int[] {R.id.cSymbol1, R.id.cSymbol2, R.id.cSymbol3}) assertEquals("$", texto(id));
        for (int id : new int[] {R.id.virgula, R.id.valorDescontadoSep, R.id.resultadoSep}) assertEquals(".", texto(id));
        int[] botoes = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        for (int i = 0; i < 6; i++) assertEquals((i + 1) * 5 + "%", texto(botoes[i]));
        int[] posicao = new int[2];
        a.findViewById(R.id.button0).getLocationOnScreen(posicao);
        assertTrue(posicao[1] > 0);
    }

    @Test
    public void digitaEApagaOPreco() {
        // The leading zero is expected to vanish and the integer part to get grouped as "1,234";
        // typing "." shows the separator and moves focus to the decimal field.
        digita(R.id.valorInt, "01234.");
        assertEquals("1,234", texto(R.id.valorInt));
        assertEquals(View.VISIBLE, vis(R.id.virgula));
        assertTrue(a.findViewById(R.id.valorDec).hasFocus());
        digita(R.id.valorDec, "5");
        toca(R.id.button0);
        // A single decimal digit is expected to be padded to two once a discount is applied.
        assertEquals("50", texto(R.id.valorDec));
        apaga(R.id.valorDec);
        assertEquals("5", texto(R.id.valorDec));
        assertEquals(View.GONE, vis(R.id.percentualCalculado));
        // One delete empties the decimal field; the next, on the empty field, hides it with the
        // separator and returns focus to the integer part, where a delete turns "1,234" into
        // "123".
        apaga(R.id.valorDec);
        apaga(R.id.valorDec);
        assertEquals(View.INVISIBLE, vis(R.id.valorDec));
        assertEquals(View.INVISIBLE, vis(R.id.virgula));
        assertTrue(a.findViewById(R.id.valorInt).hasFocus());
        apaga(R.id.valorInt);
        assertEquals("123", texto(R.id.valorInt));
    }

    @Test
    public void zanyEditTextApagaUmDigitoPorTeclaDel() {
        digita(R.id.valorInt, "123");
        InputConnection ic = teclado(R.id.valorInt);
        // A DEL sent straight as a key event also removes exactly one digit: "123" becomes "12".
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", texto(R.id.valorInt));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void botaoDeDescontoCalculaSelecionaEDesfaz() {
        digita(R.id.valorInt, "1234,");
        digita(R.id.valorDec, "5");
        toca(R.id.button1);
        assertDesconto("Desconto (10%)", "123.45", "1.111.05");
        assertEquals("50", texto(R.id.valorDec));
        assertTrue(a.findViewById(R.id.button1).isSelected());
        toca(R.id.button3);
        assertDesconto("Desconto (20%)", "246.90", "987.60");
        assertTrue(!a.findViewById(R.id.button1).isSelected() && a.findViewById(R.id.button3).isSelected());
        // Tapping the selected button again unselects it and hides the whole result.
        toca(R.id.button3);
        assertEquals(View.GONE, vis(R.id.percentualCalculado));
        assertEquals(View.GONE, vis(R.id.layoutResultado));
        assertTrue(!a.findViewById(R.id.button3).isSelected());
    }

    @Test
    public void semPrecoBotoesSoAvisam() {
        // With no price, both a discount button and btnPercent only show a toast; the buttons stay
        // visible and the typed field stays hidden.
        toca(R.id.button0);
        assertEquals(a.getString(R.string.toast_error1), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vis(R.id.percentualCalculado));
        toca(R.id.btnPercent);
        assertEquals(View.VISIBLE, vis(R.id.botoesPercent));
        assertEquals(View.GONE, vis(R.id.editPercentL));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void outroDescontoDigitado() {
        digita(R.id.valorInt, "1234.");
        digita(R.id.valorDec, "50");
        toca(R.id.btnPercent);
        assertEquals(View.GONE, vis(R.id.botoesPercent));
        assertTrue(a.findViewById(R.id.editPercent).hasFocus());
        InputConnection ic = teclado(R.id.editPercent);
        // Real key events are sent here instead of committed text; "12.5" gives 1234.50 × 12.5% =
        // 154.3125, shown as 154.31, and 1234.50 − 154.31 = 1080.19.
        for (int tecla : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, tecla));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, tecla));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertDesconto("Desconto (12.5%)", "154.31", "1,080.19");
        // Appending a digit recalculates at once: 1234.50 × 12.55% = 154.92975, shown as 154.93,
        // leaving 1079.57.
        digita(R.id.editPercent, "5");
        assertDesconto("Desconto (12.55%)", "154.93", "1,079.57");
        toca(R.id.btnPercent);
        assertEquals(View.VISIBLE, vis(R.id.botoesPercent));
        assertEquals(View.GONE, vis(R.id.editPercentL));
    }

    @Test
    public void limparTudo() {
        digita(R.id.valorInt, "1234.");
        digita(R.id.valorDec, "5");
        toca(R.id.button2);
        toca(R.id.btnPercent);
        digita(R.id.editPercent, "7");
        // Clearing is expected to reset everything at once: price, typed percentage, visibility,
        // button selection and focus.
        toca(R.id.btnLimpar);
        assertEquals("", texto(R.id.valorInt));
        assertEquals("", texto(R.id.editPercent));
        for (int id : new int[] {R.id.virgula, R.id.valorDec}) assertEquals(View.INVISIBLE, vis(id));
        for (int id : new int[] {R.id.percentualCalculado, R.id.layoutResultado, R.id.editPercentL}) assertEquals(View.GONE, vis(id));
        assertEquals(View.VISIBLE, vis(R.id.botoesPercent));
        assertTrue(!a.findViewById(R.id.button2).isSelected());
        assertTrue(a.findViewById(R.id.valorInt).hasFocus());
    }

    @Test
    public void sobreviveARecriacao() {
        digita(R.id.valorInt, "1234.");
        digita(R.id.valorDec, "5");
        toca(R.id.button2);
        // Recreation destroys the old instance, so the reference is taken again; 15% of 1234.50 is
        // 185.175, expected as 185.18, and 1234.50 − 185.18 = 1049.32.
        a = controle.recreate().get();
        assertDesconto("Desconto (15%)", "185.18", "1,049.32");
        assertEquals(View.VISIBLE, vis(R.id.valorDec));
        assertEquals(View.VISIBLE, vis(R.id.virgula));
        assertEquals(View.VISIBLE, vis(R.id.botoesPercent));
    }

    @Test
    @Config(qualifiers = "w240dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void precoLongoReduzOTopo() {
        // On a 240dp-wide screen with native graphics, the text is really measured; nine digits
        // become eleven characters with two grouping commas.
        float tamanho = ((TextView) a.findViewById(R.id.valorInt)).getTextSize();
        digita(R.id.valorInt, "123456789");
        assertEquals(11, texto(R.id.valorInt).length());
        toca(R.id.button0);
        // Applying a discount is expected to shrink the long price's text, and clearing to bring
        // back the original size.
        assertTrue(((TextView) a.findViewById(R.id.valorInt)).getTextSize() < tamanho);
        toca(R.id.btnLimpar);
        assertEquals(tamanho, ((TextView) a.findViewById(R.id.valorInt)).getTextSize(), 0.01);
    }

    @Test
    public void filtroLimitaCasasAntesEDepoisDoSeparador() {
        digita(R.id.valorInt, "100");
        toca(R.id.btnPercent);
        digita(R.id.editPercent, "1234.567");
        // The expected values imply three digits before the separator and two after: the fourth
        // integer digit and the third decimal are dropped.
        assertEquals("123.56", texto(R.id.editPercent));
        InputConnection ic = teclado(R.id.editPercent);
        ic.setSelection(4, 4);
        // With the cursor after the '.', removing it would leave "12356", five digits with no
        // separator, so the text is expected to stay as it was.
        ic.deleteSurroundingText(1, 0);
        assertEquals("123.56", texto(R.id.editPercent));
        ((TextView) a.findViewById(R.id.editPercent)).setText("");
        digita(R.id.editPercent, "1,234");
        // A comma counts as a separator too, so the same limits apply to "1,234".
        assertEquals("1,23", texto(R.id.editPercent));
    }
}
