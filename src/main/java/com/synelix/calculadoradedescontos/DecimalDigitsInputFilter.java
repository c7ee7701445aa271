package com.synelix.calculadoradedescontos;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

// Recusa uma edicao cujo resultado tenha mais digitos que digitosInt antes do separador ('.' ou ',')
// ou mais que digitosDec depois dele; o "%" que a ActivityPersonalizar acrescenta passa.
public class DecimalDigitsInputFilter implements InputFilter {
    int digitosInt;
    int digitosDec;

    public DecimalDigitsInputFilter(Context context, int digitosInt, int digitosDec) {
        this.digitosInt = digitosInt;
        this.digitosDec = digitosDec;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after this edit, with the '%' suffix dropped so it is not
        // counted.
        String texto = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length())).replace("%", "");
        int sep = texto.replace(',', '.').indexOf('.');
        int antes = sep < 0 ? texto.length() : sep;
        int depois = sep < 0 ? 0 : texto.length() - sep - 1;

        // With 3 and 2, "1234" and "1.234" are refused; returning the replaced span leaves dest
        // unchanged, rejecting the whole edit.
        if (antes > digitosInt || depois > digitosDec) {
            return dest.subSequence(dstart, dend);
        }
        // null accepts the source as typed.
        return null;
    }
}
