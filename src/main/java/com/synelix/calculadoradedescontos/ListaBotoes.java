/*
 * Binds the buttons button0, button1 and so on, up to six, to BigDecimal percentages and tracks
 * which one is selected. Values come either from multiples of an increment or from a string array.
 * Each button shows its value in the locale format with "%". Values with a nonzero fraction get
 * horizontally squeezed text.
 */
package com.synelix.calculadoradedescontos;

import android.view.View;
import android.widget.Button;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ListaBotoes {
    public Botoes[] botoes = new Botoes[6];
    public Botoes selecionado;

    public class Botoes {
        public Button el;
        public BigDecimal valor;
    }

    public ListaBotoes(View view, int v, String incremento) {
        for (int i = 0; i < v; i++) {
            String buttonID = "button" + i;
            int resID = view.getResources().getIdentifier(buttonID, "id", view.getContext().getPackageName());
            botoes[i] = new Botoes();
            botoes[i].el = view.findViewById(resID);

            BigDecimal inc = new BigDecimal(incremento);
            // Button i gets incremento × (i+1). With "2.5" the buttons read 2.5, 5, 7.5, and so
            // on, since 5.0 is shown without decimals.
            botoes[i].valor = inc.multiply(new BigDecimal(i+1));

            if (botoes[i].valor.signum() != 0 && botoes[i].valor.scale() > 0 && botoes[i].valor.stripTrailingZeros().scale() > 0) {
                botoes[i].el.setTextScaleX(0.6f);
            }

            botoes[i].el.setText(formataDecimal(botoes[i].valor) + "%");
        }
    }

    public ListaBotoes(View view, int v, String[] valores) {
        for (int i = 0; i < v; i++) {
            String buttonID = "button" + i;
            int resID = view.getResources().getIdentifier(buttonID, "id", view.getContext().getPackageName());
            botoes[i] = new Botoes();
            botoes[i].el = view.findViewById(resID);
            botoes[i].valor = new BigDecimal(valores[i]);

            if (botoes[i].valor.signum() != 0 && botoes[i].valor.scale() > 0 && botoes[i].valor.stripTrailingZeros().scale() > 0) {
                botoes[i].el.setTextScaleX(0.6f);
            }

            botoes[i].el.setText(formataDecimal(botoes[i].valor) + "%");
        }
    }

    /**
     * Any current selection is cleared first. Tapping the selected button again leaves nothing
     * selected, while any other button becomes the new selection.
     */
    public void seleciona(View view, int bot) {

        if (selecionado != null) {
            deseleciona(view, selecionado.el);
        }

        if (selecionado == botoes[bot]) {
            deseleciona(view, selecionado.el);
            selecionado = null;
        } else {
            selecionado = botoes[bot];
            selecionado.el.setSelected(true);
        }
    }

    public void deseleciona(View view, Button bot) {
        selecionado.el.setSelected(false);
    }

    /**
     * Keeps the full string when the fraction is nonzero, so "2.50" stays "2.50". Otherwise it
     * drops the scale, so "5.0" becomes "5". It then swaps '.' for the locale separator.
     */
    public String formataDecimal(BigDecimal v) {
        String s;
        if (v.signum() != 0 && v.scale() > 0 && v.stripTrailingZeros().scale() > 0) {
            s = v.toString();
        } else {
            s = v.setScale(0).toString();
        }

        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

        final String sep = Character.toString(symbols.getDecimalSeparator());

        return s.replace(".", sep);
    }
}
