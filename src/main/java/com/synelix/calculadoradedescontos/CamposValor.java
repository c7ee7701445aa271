/*
 * Turns an integer-part field and a two-digit decimal-part field into a BigDecimal amount. update
 * normalizes both fields and recomputes valor, which pegaValor returns. The activity must be a
 * MainActivity, since update calls its pegaInt.
 */
package com.synelix.calculadoradedescontos;

import android.app.Activity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CamposValor {
    public Activity activity;
    public ZanyEditText vInt;
    public ZanyEditText vDec;
    public BigDecimal valor;

    /**
     * Rounds HALF_UP on the double's exact binary value, so round(1.25, 1) gives 1.3. Negative
     * places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public CamposValor(Activity _activity, int idInt, int idDec) {
        activity = _activity;
        vInt = activity.findViewById(idInt);
        vDec = activity.findViewById(idDec);

        valor = BigDecimal.ZERO;
    }

    public void update() {
        int numeroInt = 0;
        int numeroDec = 0;

        if (vInt.getText().toString().trim().length() != 0) {
            numeroInt = ((MainActivity) activity).pegaInt(vInt.getText().toString());
        } else {
            vInt.setText("0");
        }

        if (!vDec.getText().toString().matches("")) {
            numeroDec = Integer.parseInt(vDec.getText().toString());
        } else {
            vDec.setText("00");
        }

        // A single decimal digit means tenths: "5" becomes 50 and is shown as "50", and "0" is
        // shown as "00". With the integer "12" this gives 12.50.
        if (vDec.getText().toString().trim().length() == 1) {
            numeroDec = numeroDec * 10;
            if (numeroDec != 0) {
                vDec.setText(numeroDec + "");
            } else {
                vDec.setText("00");
            }
        }

        valor = new BigDecimal(numeroInt).add(new BigDecimal(numeroDec).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP));
    }

    public BigDecimal pegaValor() {
        return valor;
    }
}
