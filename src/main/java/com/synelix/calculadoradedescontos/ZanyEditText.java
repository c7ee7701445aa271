/*
 * Turns a keyboard's one-character backspace into a KEYCODE_DEL key press and stops EditText's own
 * handling of that key, so the only deletion is what the activity's key listeners do; any wider
 * deletion passes straight to the wrapped connection.
 */
package com.synelix.calculadoradedescontos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

// Campo de valor: o delete do teclado chega aos OnKeyListeners da MainActivity como KEYCODE_DEL,
// e sao eles que apagam o ultimo digito; o campo nao apaga outro por conta propria.
public class ZanyEditText extends EditText {

    public ZanyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key listeners see the event before onKeyDown, so this only swallows a DEL that no
        // listener consumed, skipping EditText's default removal of the character before the
        // cursor.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        ZanyInputConnection(InputConnection target) {
            super(target, true);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a plain backspace (one character before the cursor, none after) is rewritten;
            // sending both down and up mimics a full key press.
            if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
