/*
 * Lets the user edit, save and restore the six percentages shown on the discount buttons. onCreate
 * fills six EditText fields from ValoresBotoes through mostraValoresSalvos; the fields get their
 * handlers only after that call. The focus and Done handlers strip and re-add the "%" suffix. OK
 * writes changed nonzero values back, and restore, after a confirmation, clears every stored value
 * so the defaults show again.
 */
package com.synelix.calculadoradedescontos;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ActivityPersonalizar extends AppCompatActivity {

    /**
     * Supplies the locale's decimal separator for display. Values saved here use '.', so a stored
     * "12.5" appears as "12,5%" where the separator is a comma.
     */
    DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
    final String sep = Character.toString(symbols.getDecimalSeparator());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizar);

        View view = findViewById(R.id.rootView);

        // Starts empty; mostraValoresSalvos stores the six views into it, so that call must come
        // before the loop below reads per[i].
        EditText[] per = new EditText[6];

        final ValoresBotoes valoresBot = new ValoresBotoes(this, view);

        mostraValoresSalvos(per, valoresBot);

        for (int i = 0; i < 6; i++) {
            per[i].setFilters(new InputFilter[] {new DecimalDigitsInputFilter(this, 3, 1)});
            per[i].setOnFocusChangeListener(funcFocus());
            per[i].setOnEditorActionListener(listenerEnter);
        }

        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(funcClickOk(valoresBot, per));

        Button res = view.findViewById(R.id.restaurar);
        res.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Restaurar os padrões da calculadora?
                confirmDialog(per, valoresBot);
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * On Done, moves focus to the root view, which makes the field's focus listener re-append "%",
     * and toggles the soft keyboard. It returns true for every action, so the event always counts
     * as handled.
     */
    TextView.OnEditorActionListener listenerEnter = (new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById(R.id.rootView).requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, 0);
            }
            return true;
        }
    });

    /**
     * Gaining focus strips "%" so only the number is edited. Losing focus re-appends it once, so
     * "12,5" becomes "12,5%". An empty field would end up as "%" alone, so it is cleared back to
     * empty.
     */
    public View.OnFocusChangeListener funcFocus() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText e = (EditText) v;

                String valor = e.getText().toString().replace("%", "");

                if (hasFocus) {
                    e.setText(valor);
                } else {
                    e.setText(e.getText().toString().replace("%", "") + "%");
                    if (e.getText().toString().matches("%")) {
                        e.setText("");
                    }
                }
            }
        };
    }

    /**
     * Each field is normalized: "%" is removed, "," becomes "." and an empty field counts as "0".
     * It is compared as a string with the stored value, so "12.0" against "12" counts as a change.
     * A changed value loses any trailing ".", so "12," saves as "12". Zero is not saved and shows
     * toast_error2 once per such field. If anything was saved, the fields are reloaded and a
     * success toast shows.
     */
    public View.OnClickListener funcClickOk(final ValoresBotoes valoresBotoes, final EditText[] per) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean alterado = false;

                for (int i = 0; i < 6; i++) {
                    String valorSalvo = valoresBotoes.get(i);
                    String valorAtual = per[i].getText().toString().replace("%", "").replace(",", ".");

                    if (valorAtual.matches("")) {
                        valorAtual = "0";
                    }

                    if (!valorAtual.equals(valorSalvo)) {
                        char ultimo = 0;
                        try {
                            ultimo = valorAtual.charAt(valorAtual.length() - 1);
                        } catch (Exception e) {
                        }
                        if (ultimo == '.') {
                            valorAtual = valorAtual.substring(0, valorAtual.length() - 1);
                        }
                        if (valorAtual.matches("")) {
                            valorAtual = "0";
                        }

                        if (new BigDecimal(valorAtual).compareTo(BigDecimal.ZERO) != 0) {
                            valoresBotoes.set(i, valorAtual);
                            alterado = true;
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_error2), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                if (alterado) {
                    mostraValoresSalvos(per, valoresBotoes);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_success1), Toast.LENGTH_SHORT).show();

                    View view = findViewById(R.id.rootView);
                    view.requestFocus();
                }
            }
        };
    }

    /**
     * debug replaces the text of debug3 and makes it visible. debugs appends with " | " between
     * entries, or sets the text when it is empty. limpaDebug clears the text but leaves the view
     * visible.
     */
    public void debug(String t) {
        TextView texto = findViewById(R.id.debug3);
        texto.setVisibility(View.VISIBLE);
        texto.setText(t);
    }

    public void debugs(String t) {
        TextView texto = findViewById(R.id.debug3);
        texto.setVisibility(View.VISIBLE);
        if (texto.getText().toString().matches("")) {
            texto.setText(t);
        } else {
            texto.setText(texto.getText().toString() + " | " + t);
        }
    }

    public void limpaDebug() {
        ((TextView) findViewById(R.id.debug3)).setText("");
    }

    /**
     * Finds per0 to per5 by resource name, writes them into the caller's array, then shows each
     * stored value with the locale separator and "%".
     */
    public void mostraValoresSalvos(EditText[] per, ValoresBotoes valoresBot) {
        for (int i = 0; i < 6; i++) {
            String sid = "per" + i;
            int id = getResources().getIdentifier(sid, "id", getPackageName());
            per[i] = findViewById(id);
            String valorL = valoresBot.get(i).replace(".", sep);
            per[i].setText(valorL + "%");
        }
    }

    /**
     * An empty string makes ValoresBotoes clear that position, so get falls back to its default
     * string resource.
     */
    public void restaurar(EditText[] per, ValoresBotoes valoresBot) {

        for (int i = 0; i < 6; i++) {
            valoresBot.set(i, "");
            mostraValoresSalvos(per, valoresBot);
        }

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_success2), Toast.LENGTH_SHORT).show();
    }

    /**
     * The positive button restores the defaults; the negative one only cancels the dialog.
     */
    private void confirmDialog(final EditText[] per, final ValoresBotoes valoresBot) {
        int style = android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPersonalizar.this, style);
        builder.setMessage(getResources().getString(R.string.rest_dialog))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        restaurar(per, valoresBot);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

}
