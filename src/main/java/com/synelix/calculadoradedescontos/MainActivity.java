/*
 * Runs a discount calculator screen where the user types an amount into an integer field and a
 * cents field. calculaDesconto multiplies that amount by a fraction, rounds the discount to cents
 * and shows both the discount and the discounted price, each split into an integer view and a
 * two-digit cents view. Key and text listeners on the amount fields regroup the integer digits,
 * move focus to the cents field when a separator key is typed, and hide old results on every edit.
 * ajustaTopo and reduzTopo shrink the top text sizes proportionally when the layout overflows, and
 * resetaDesconto restores them to the default size. The same bundle keys carry result texts and
 * visibilities through onSaveInstanceState and onRestoreInstanceState.
 */
package com.synelix.calculadoradedescontos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {


    public static final String EXTRA_MESSAGE = "com.synelix.calculadoradedescontos.MESSAGE";
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, which pair values only
     * by these strings, so each must stay distinct and unchanged between the two methods.
     */
    private static final String VDEC_VISIBILITY = "vdec_visibility";
    private static final String VIRGULA_VISIBILITY = "virgula_visibility";
    private static final String DESCONTO_VISIBILITY = "desconto_visibility";
    private static final String DESCONTO_INT = "desconto_int";
    private static final String DESCONTO_DEC = "desconto_dec";
    private static final String PERC = "perc";
    private static final String RESULTADO_VISIBILITY = "resultado_visibility";
    private static final String RESULTADO_INT = "resultado_int";
    private static final String RESULTADO_DEC = "resultado_dec";
    private static final String BOTOES_PERCENT_VISIBILITY = "botoes_percent_visibility";
    private static final String EDIT_PERCENT_VISIBILITY = "edit_percent_visibility";
    private static final String EDIT_PERCENT = "edit_percent";
    /**
     * When an edit leaves exactly this many characters in the integer field, grouping separators
     * included, afterTextChanged drops the last one before reparsing.
     */
    final int maxLenght = 12;

    /**
     * Value in dp; resetaDesconto converts it to pixels with density and rounding, e.g. density
     * 2.0 gives (int)(34*2 + 0.5) = 68 px.
     */
    int defaultTextSize = 34;
    /**
     * Default-locale symbols: the decimal separator shown next to each amount, and the grouping
     * separator that pegaInt strips before parsing.
     */
    DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, since the views only exist once this layout is
        // inflated.
        setContentView(R.layout.activity_main);

        final TextView virgula = findViewById(R.id.virgula);
        TextView virgula2 = findViewById(R.id.valorDescontadoSep);
        TextView virgula3 = findViewById(R.id.resultadoSep);
        final ConstraintLayout percentualCalculado = findViewById(R.id.percentualCalculado);
        // Its vInt and vDec fields are the integer and cents edit fields (ids valorInt and
        // valorDec) that the listeners below read and rewrite.
        final CamposValor camposValor = new CamposValor(this,R.id.valorInt,R.id.valorDec);
        Currency currency = Currency.getInstance(Locale.getDefault());
        String symbol = currency.getSymbol();
        TextView cSymbol1 = findViewById(R.id.cSymbol1);
        TextView cSymbol2 = findViewById(R.id.cSymbol2);
        TextView cSymbol3 = findViewById(R.id.cSymbol3);
        cSymbol1.setText(symbol);
        cSymbol2.setText(symbol);
        cSymbol3.setText(symbol);


        char sep = symbols.getDecimalSeparator(); // retorna "," no Brasil

        // The same locale separator goes into the input separator view and both result separator
        // views, so every amount on screen uses one decimal mark.
        virgula.setText(sep+"");
        virgula2.setText(sep+"");
        virgula3.setText(sep+"");

        // On backspace key-down this removes the last character itself, wherever the cursor is;
        // returning false leaves the event unconsumed, so the view's own key handling still runs
        // afterwards.
        camposValor.vInt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable s = camposValor.vInt.getText();
                    int sp = camposValor.vInt.getEditableText().length();
                    if (sp > 0) {
                        s.delete(s.length() - 1, s.length());
                    }
                }

                return false;
            }
        });

        final EditText editPercent = findViewById(R.id.editPercent);

        // Backspace in the cents field: the last digit is removed, and only when the field was
        // already empty does focus move back to the integer field while the cents field and
        // separator hide. Any shown result and any custom percentage are cleared too.
        camposValor.vDec.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable s = camposValor.vDec.getText();
                    // sp is read before the delete, so a field holding "5" is emptied but stays
                    // visible; only the next backspace, arriving on an empty field, hides it.
                    int sp = camposValor.vDec.getEditableText().length();
                    if (sp > 0) {
                        s.delete(s.length() - 1, s.length());
                    }

                    if (sp == 0) {
                        camposValor.vInt.requestFocus();
                        camposValor.vDec.setVisibility(View.INVISIBLE);
                        virgula.setVisibility(View.INVISIBLE);
                    }
                    // A result shown for the old amount no longer matches, so discount and result
                    // views are reset and hidden.
                    if (percentualCalculado.getVisibility() == View.VISIBLE) {
                        resetaDesconto();
                        resetaResult();
                    }
                    if (!editPercent.getText().toString().equals("")) {
                        editPercent.setText("");
                    }
                }


                return false;
            }
        });
        // Watcher on the integer field only; it cleans and regroups the digits after every edit.
        final TextWatcher textwatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs before each change to the integer field, so any keystroke there hides
                // earlier results and empties the custom percentage field.
                if (percentualCalculado.getVisibility() == View.VISIBLE) {
                    resetaDesconto();
                    resetaResult();
                }
                if (!editPercent.getText().toString().equals("")) {
                    editPercent.setText("");
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Steps run in order: a trailing separator key is removed and opens the cents field,
            // the length cap is applied, a leading zero is trimmed, and finally the digits are
            // reparsed and regrouped.
            public void afterTextChanged(Editable s){

                if((s!= null) && (s.length()>0)) {
                    // Both '.' and ',' act as the decimal key, whatever the locale. If the
                    // separator was the only character, removing it leaves the field empty and the
                    // cents field stays hidden.
                    if (s.charAt(s.length() - 1) == '.' || s.charAt(s.length() - 1) == ',') {
                        s.delete(s.length() - 1, s.length());
                        if (s.length() > 0) {
                            camposValor.vDec.setVisibility(View.VISIBLE);
                            virgula.setVisibility(View.VISIBLE);
                            camposValor.vDec.setText("");
                            camposValor.vDec.requestFocus();
                        }
                    }
                }

                // e.g. typing a digit onto "999.999.999" gives twelve characters and the new digit
                // is dropped, so typed input stays at nine digits, well inside int range.
                if((s!= null) && (s.length()==maxLenght)){
                    s.delete(s.length() - 1, s.length());
                }
                // Two-character text starting with '0': "00" becomes "0" and "05" becomes "5" by
                // deleting the first character, so no leading zero is kept.
                if((s!= null) && (s.length() == 2) && (s.charAt(s.length()-2) == '0')){
                    if (s.charAt(s.length() - 1) == '0') {
                        s.delete(s.length() - 1, s.length());
                    } else{
                        s.delete(s.length() - 2, s.length()-1);
                    }
                }


                // The watcher is detached while setText rewrites the field; otherwise the rewrite
                // would trigger this watcher again and recurse. It is re-attached after the try
                // block.
                camposValor.vInt.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();

                    // An empty field makes parseInt throw NumberFormatException, which the catch
                    // absorbs, so a cleared field stays empty instead of showing "0".
                    int val = pegaInt(originalString);

                    // A pattern built with the default locale groups by thousands with that
                    // locale's separator, e.g. 1234567 becomes "1.234.567" in Brazil and
                    // "1,234,567" in the US.
                    DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                    String formattedString = formatter.format(val);
                    camposValor.vInt.setText(formattedString);
                    // setText resets the selection, so the cursor is moved back to the end for the
                    // next typed digit.
                    camposValor.vInt.setSelection(camposValor.vInt.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                camposValor.vInt.addTextChangedListener(this);
            }
        };

        camposValor.vInt.addTextChangedListener(textwatcher);

        mAdView = findViewById(R.id.adView);
        // Builds a default ad request and loads it into the banner view declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume(){
        super.onResume();
        // Re-fits the top area on every resume, since text sizes may no longer fit, and asks for
        // the soft keyboard to be shown.
        ajustaTopo();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Each view is null-checked before its state is stored, so a missing view just leaves its
        // key out of the bundle.
        super.onSaveInstanceState(outState);
        final ZanyEditText vDec = findViewById(R.id.valorDec);
        final TextView virgula = findViewById(R.id.virgula);
        final ConstraintLayout desconto = findViewById(R.id.percentualCalculado);
        final TextView descontoInt = findViewById(R.id.valorDescontadoInt);
        final TextView descontoDec = findViewById(R.id.valorDescontadoDec);
        final TextView perc = findViewById(R.id.perc);
        final ConstraintLayout resultado = findViewById(R.id.layoutResultado);
        final TextView resultInt = findViewById(R.id.resultadoInt);
        final TextView resultDec = findViewById(R.id.resultadoDec);
        final LinearLayout botoesPercent = findViewById(R.id.botoesPercent);
        final ConstraintLayout editPercentL = findViewById(R.id.editPercentL);
        final EditText editPercent = findViewById(R.id.editPercent);

        // the key names are arbitrary but need to be unique
        if (vDec != null)
            outState.putInt(VDEC_VISIBILITY, vDec.getVisibility());
        if (virgula != null)
            outState.putInt(VIRGULA_VISIBILITY, virgula.getVisibility());
        if (desconto != null)
            outState.putInt(DESCONTO_VISIBILITY, desconto.getVisibility());
        if (descontoInt != null)
            outState.putString(DESCONTO_INT, descontoInt.getText().toString());
        if (descontoDec != null)
            outState.putString(DESCONTO_DEC, descontoDec.getText().toString());
        if (perc != null)
            outState.putString(PERC, perc.getText().toString());
        if (resultado != null)
            outState.putInt(RESULTADO_VISIBILITY, resultado.getVisibility());
        if (resultInt != null)
            outState.putString(RESULTADO_INT, resultInt.getText().toString());
        if (resultDec != null)
            outState.putString(RESULTADO_DEC, resultDec.getText().toString());
        if (botoesPercent != null)
            outState.putInt(BOTOES_PERCENT_VISIBILITY, botoesPercent.getVisibility());
        if (editPercentL != null)
            outState.putInt(EDIT_PERCENT_VISIBILITY, editPercentL.getVisibility());
        if (editPercent != null)
            outState.putString(EDIT_PERCENT, editPercent.getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final ZanyEditText vDec = findViewById(R.id.valorDec);
        final TextView virgula = findViewById(R.id.virgula);
        final ConstraintLayout desconto = findViewById(R.id.percentualCalculado);
        final TextView descontoInt = findViewById(R.id.valorDescontadoInt);
        final TextView descontoDec = findViewById(R.id.valorDescontadoDec);
        final TextView perc = findViewById(R.id.perc);
        final ConstraintLayout resultado = findViewById(R.id.layoutResultado);
        final TextView resultInt = findViewById(R.id.resultadoInt);
        final TextView resultDec = findViewById(R.id.resultadoDec);
        final LinearLayout botoesPercent = findViewById(R.id.botoesPercent);
        final ConstraintLayout editPercentL = findViewById(R.id.editPercentL);
        final EditText editPercent = findViewById(R.id.editPercent);
        // Each getter falls back to the view's current value, so an absent key leaves that view as
        // it was inflated.
        if (savedInstanceState != null) {
            vDec.setVisibility(savedInstanceState.getInt(VDEC_VISIBILITY, vDec.getVisibility()));
            virgula.setVisibility(savedInstanceState.getInt(VIRGULA_VISIBILITY, virgula.getVisibility()));
            desconto.setVisibility(savedInstanceState.getInt(DESCONTO_VISIBILITY, desconto.getVisibility()));
            descontoInt.setText(savedInstanceState.getString(DESCONTO_INT, descontoInt.getText().toString()));
            descontoDec.setText(savedInstanceState.getString(DESCONTO_DEC, descontoDec.getText().toString()));
            perc.setText(savedInstanceState.getString(PERC, perc.getText().toString()));
            resultado.setVisibility(savedInstanceState.getInt(RESULTADO_VISIBILITY, resultado.getVisibility()));
            resultInt.setText(savedInstanceState.getString(RESULTADO_INT, resultInt.getText().toString()));
            resultDec.setText(savedInstanceState.getString(RESULTADO_DEC, resultDec.getText().toString()));
            botoesPercent.setVisibility(savedInstanceState.getInt(BOTOES_PERCENT_VISIBILITY, botoesPercent.getVisibility()));
            editPercentL.setVisibility(savedInstanceState.getInt(EDIT_PERCENT_VISIBILITY, botoesPercent.getVisibility()));
            editPercent.setText(savedInstanceState.getString(EDIT_PERCENT, editPercent.getText().toString()));
            // Moves the cursor to the end of the restored percentage text, because setText puts it
            // at the start.
            editPercent.setSelection(editPercent.getText().length());
        }
    }
    /**
     * Resolves the view id from its resource name at run time, clones the current constraints so
     * only the horizontal bias changes, and applies them back. A bias of 0 pins the view left, 1
     * right and 0.5 centres it.
     */
    public void posiciona(String el,float biasedValue){
        int resID = getResources().getIdentifier(el, "id", getPackageName());

        ConstraintLayout mConstraintLayout = findViewById(R.id.activity_main);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mConstraintLayout);

        constraintSet.setHorizontalBias(resID,biasedValue);

        constraintSet.applyTo((ConstraintLayout)findViewById(R.id.activity_main));
    }
    /**
     * per is a fraction, e.g. 0.15 for 15%. A zero amount clears both fields and shows an error
     * toast. A non-zero amount fills the percentage label, discount and result, then re-fits the
     * top; personalizado false also puts focus and the cursor at the end of the cents field.
     */
    public void calculaDesconto(boolean personalizado, BigDecimal per) {
        final CamposValor camposValor = new CamposValor(this,R.id.valorInt,R.id.valorDec);
        final ZanyEditText vdec = findViewById(R.id.valorDec);
        final TextView virgula = findViewById(R.id.virgula);
        camposValor.update();
        BigDecimal valor = camposValor.pegaValor();

        if (valor.compareTo(BigDecimal.ZERO) != 0) {
            vdec.setVisibility(View.VISIBLE);
            virgula.setVisibility(View.VISIBLE);
            final ConstraintLayout percentualCalculado = findViewById(R.id.percentualCalculado);
            final ConstraintLayout lResultado = findViewById(R.id.layoutResultado);
            final TextView cPercentual = findViewById(R.id.perc);
            // Rounded half-even to cents: 10.10 * 0.05 = 0.505 becomes 0.50, because the tie goes
            // to the even digit, while 200.00 * 0.15 = 30.00 exactly.
            final BigDecimal desconto = valor.multiply(per).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            final String desc_text = getResources().getString(R.string.desc);
            // Label percentage is per*100 rounded half-up to two places with trailing zeros
            // stripped: 0.125 gives 12.500, then 12.50, then 12.5, shown as "12,5%" where the
            // decimal separator is a comma, and 0.15 gives "15%".
            final String percentual = desc_text + " (" + formataDecimal((per.multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)).stripTrailingZeros()) + "%)";
            cPercentual.setText(percentual);
            formatador(desconto, "valorDescontadoInt", "valorDescontadoDec");
            percentualCalculado.setVisibility(View.VISIBLE);
            // Subtracting the already rounded discount makes the shown discount and result add up
            // exactly to the typed amount.
            final BigDecimal valorNovo = valor.subtract(desconto);
            formatador(valorNovo, "resultadoInt", "resultadoDec");
            lResultado.setVisibility(View.VISIBLE);
            ajustaTopo();
            if (!personalizado) {
                vdec.requestFocus();
                vdec.setSelection(vdec.getText().length());
            }
        } else {
            camposValor.vInt.setText("");
            camposValor.vDec.setText("");
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.toast_error1), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Finds both views by resource name. The integer part comes from toBigInteger, which
     * truncates, and is grouped by thousands; the fraction times 100 is printed with at least two
     * digits. e.g. 1234.05 gives "1.234" (or "1,234") and 0.05*100 = 5.00, printed as "05".
     */
    public void formatador(BigDecimal num, String cint, String cdec){
        int cintID = getResources().getIdentifier(cint, "id", getPackageName());
        int cdecID = getResources().getIdentifier(cdec, "id", getPackageName());
        TextView elcint = findViewById(cintID);
        TextView elcdec = findViewById(cdecID);
        DecimalFormat formatterint = new DecimalFormat("###,###");
        BigInteger intnum = num.toBigInteger();
        String pint = formatterint.format(intnum);
        elcint.setText(pint);
        DecimalFormat formatter = new DecimalFormat("00");
        BigDecimal decint = (num.subtract(new BigDecimal(intnum))).multiply(new BigDecimal("100"));
        String dec = formatter.format(decint);
        elcdec.setText(dec);
    }
    public void deixaInvisivel(String sid){
        int resID = getResources().getIdentifier(sid, "id", getPackageName());
        // Looks the view up by its resource name, like posiciona and formatador, and hides it
        // while it still takes up space.
        findViewById(resID).setVisibility(View.INVISIBLE);
    }
    public int visibilidade(String sid){
        int resID = getResources().getIdentifier(sid, "id", getPackageName());
        return findViewById(resID).getVisibility();
    }
    /**
     * Values that are zero or have an all-zero fraction lose the fraction, so 15.00 becomes "15";
     * others keep their digits, so 12.5 stays "12.5". setScale(0) needs no rounding mode because
     * this branch only runs when no non-zero fractional digit exists.
     */
    public String formataDecimal(BigDecimal v){
        String s;
        if(v.signum() == 0 || v.scale() <= 0 || v.stripTrailingZeros().scale() <= 0) {
            s = v.setScale(0).toString();
        }else{
            s = v.toString();
        }
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();


        String sep = Character.toString(symbols.getDecimalSeparator());


        // BigDecimal.toString always uses '.', so it is swapped for the locale's decimal
        // separator, e.g. "12.5" becomes "12,5" in Brazil.
        return s.replace(".", sep);
    }
    /**
     * red is a pixel amount taken off the integer input size; the other top views shrink by the
     * same share of their own size, so their size ratios hold. A negative red enlarges them all.
     */
    public void reduzTopo(float red){
        final TextView moeda1 = findViewById(R.id.cSymbol1);
        final ZanyEditText editInt = findViewById(R.id.valorInt);
        final ZanyEditText editDec = findViewById(R.id.valorDec);
        final TextView editSep = findViewById(R.id.virgula);
        final TextView moeda2 = findViewById(R.id.cSymbol2);
        final TextView descontoInt = findViewById(R.id.valorDescontadoInt);
        final TextView descontoDec = findViewById(R.id.valorDescontadoDec);
        final TextView descontoSep = findViewById(R.id.valorDescontadoSep);

        // The ratios are computed before any setTextSize call, so they reflect the current sizes
        // and are not mixed with new ones.
        final float escalaMoeda1 = moeda1.getTextSize()/editInt.getTextSize();
        final float escalaDec1 = editDec.getTextSize()/editInt.getTextSize();
        final float escalaMoeda2 = moeda2.getTextSize()/descontoInt.getTextSize();
        final float escalaDec2 = descontoDec.getTextSize()/descontoInt.getTextSize();
        final float escalaValorDesconto = descontoInt.getTextSize()/editInt.getTextSize();


        // e.g. editInt 100 px, editDec 50 px, descontoInt 80 px, red 10: escalaDec1 = 0.5 gives
        // editDec 45, and escalaValorDesconto = 0.8 gives descontoInt 72.
        final float tamInt1 = (editInt.getTextSize() - red);
        final float tamDec1 = editDec.getTextSize() - red*escalaDec1;
        final float tamMoeda1 = moeda1.getTextSize() - (red*escalaMoeda1);
        float tamInt2 = (descontoInt.getTextSize() - red*escalaValorDesconto);
        float tamDec2 = (descontoDec.getTextSize() - red*escalaValorDesconto*escalaDec2);
        float tamMoeda2 = (moeda2.getTextSize() - red*escalaValorDesconto*escalaMoeda2);

        moeda1.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamMoeda1);

        editInt.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamInt1);
        // Each separator takes the size of the integer text beside it.
        editSep.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamInt1);
        editDec.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamDec1);

        moeda2.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamMoeda2);

        descontoInt.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamInt2);
        descontoSep.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamInt2);
        descontoDec.setTextSize(TypedValue.COMPLEX_UNIT_PX,tamDec2);

    }
    /**
     * The debug helpers show the debug views and either replace their text or, in the debugs
     * variants, append it after " | ".
     */
    public void debug(String msg){
        TextView el = findViewById(R.id.debug);
        el.setVisibility(View.VISIBLE);
        el.setText(""+msg);
    }
    public String debug(){
        // Returns the current text of the first debug view and makes that view visible.
        TextView el = findViewById(R.id.debug);
        el.setVisibility(View.VISIBLE);
        return el.getText().toString();
    }
    public void debug(double n){
        TextView el = findViewById(R.id.debug);
        el.setVisibility(View.VISIBLE);
        el.setText(""+n);
    }
    public void debugs(String msg){
        TextView el = findViewById(R.id.debug);
        el.setVisibility(View.VISIBLE);
        el.setText(el.getText().toString()+" | "+msg);
    }
    public void debugs(double n){
        TextView el = findViewById(R.id.debug);
        el.setVisibility(View.VISIBLE);
        el.setText(el.getText().toString()+" | "+n);
    }
    public void debug2(String msg){
        TextView el = findViewById(R.id.debug2);
        el.setVisibility(View.VISIBLE);
        el.setText(""+msg);
    }
    public void debug2(double n){
        TextView el = findViewById(R.id.debug2);
        el.setVisibility(View.VISIBLE);
        el.setText(""+n);
    }
    public String debug2(){
        TextView el = findViewById(R.id.debug2);
        el.setVisibility(View.VISIBLE);
        return el.toString();
    }
    public void debugs2(double n){
        TextView el = findViewById(R.id.debug2);
        el.setVisibility(View.VISIBLE);
        el.setText(el.getText().toString()+" | "+n);
    }
    public void debugs2(String msg){
        TextView el = findViewById(R.id.debug2);
        el.setVisibility(View.VISIBLE);
        el.setText(el.getText().toString()+" | "+msg);
    }
    public void limpaDebugs(){
        // Clears the text of both debug views but leaves their visibility unchanged.
        TextView el = findViewById(R.id.debug);
        TextView el2 = findViewById(R.id.debug2);
        el.setText("");
        el2.setText("");
    }
    public void resetaDesconto(){
        // Empties the discount views and hides them with GONE, so they stop taking space, then
        // sets the top sizes back to the default.
        final ConstraintLayout lDesconto = findViewById(R.id.percentualCalculado);
        final TextView descontoInt = findViewById(R.id.valorDescontadoInt);
        final TextView descontoDec = findViewById(R.id.valorDescontadoDec);
        descontoInt.setText("");
        descontoDec.setText("");
        lDesconto.setVisibility(View.GONE);
        final TextView campoInt = findViewById(R.id.valorInt);
        final float atual = campoInt.getTextSize();
        final float scaleRatio = getResources().getDisplayMetrics().density;
        final int inicial = (int) (defaultTextSize*scaleRatio + 0.5f);
        // With red = current - default, the integer field ends at exactly the default size, e.g.
        // 60 px now and 68 px default gives red -8, which grows it to 68.
        reduzTopo(atual-inicial);
    }
    public void resetaResult(){
        final ConstraintLayout lResultado = findViewById(R.id.layoutResultado);
        final TextView resultadoInt = findViewById(R.id.resultadoInt);
        final TextView resultadoDec = findViewById(R.id.resultadoDec);

        // Puts "00" placeholders back before hiding the result block with GONE.
        resultadoInt.setText("00");
        resultadoDec.setText("00");
        lResultado.setVisibility(View.GONE);
    }
    public void ajustaTopo(){
        // Measures the top layout unclipped, allowing up to twice the screen width, to learn its
        // natural width. If that width exceeds the screen width minus 44 px, the top text is
        // shrunk.
        final ConstraintLayout layoutTopo = findViewById(R.id.constraintLayout);

        WindowManager mWinMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        mWinMgr.getDefaultDisplay().getSize(size);
        final int displayWidth = size.x;

        layoutTopo.measure(View.MeasureSpec.makeMeasureSpec(displayWidth*2, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = layoutTopo.getMeasuredWidth();
        int limite = displayWidth - 44;
        if(w>limite){
            // Overflow as a percentage of the width, divided by 1.3 and raised to a fixed power
            // just above 1. e.g. w 1000, limit 900 gives 10 / 1.3 ≈ 7.69, which becomes about 7.8
            // px.
            float reducao = (float) Math.pow((float)((w-limite)*100)/w/1.3f,1.0101009607315063);
            reduzTopo(reducao);

            // Toggling the visibility asks for a new layout pass, so the reduced sizes take effect
            // on screen.
            layoutTopo.setVisibility(View.GONE);
            layoutTopo.setVisibility(View.VISIBLE);

            layoutTopo.measure(View.MeasureSpec.makeMeasureSpec(displayWidth*2, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = layoutTopo.getMeasuredWidth();
        }
    }
    /**
     * Strips the locale's grouping separators and parses the rest, e.g. "1.234" gives 1234 in
     * Brazil. Empty or non-digit text throws NumberFormatException to the caller.
     */
    public int pegaInt(String t){

        char group = symbols.getGroupingSeparator();
        String sep = Character.toString(group);

        if(t.contains(sep)) {
            t = t.replace(sep,"");
        }
        return Integer.parseInt(t);

    }
    /**
     * Returns true and shows the cents field and separator when the typed amount is non-zero.
     * Otherwise it clears both fields, shows the error toast and returns false.
     */
    public boolean atualizaCamposValor(){
        boolean resp = false;
        final CamposValor camposValor = new CamposValor(this,R.id.valorInt,R.id.valorDec);
        camposValor.update();
        BigDecimal valor = camposValor.pegaValor();

        if (valor.compareTo(BigDecimal.ZERO) != 0){
            TextView virgula = findViewById(R.id.virgula);
            camposValor.update();
            virgula.setVisibility(View.VISIBLE);
            camposValor.vDec.setVisibility(View.VISIBLE);
            resp = true;
        } else {
            camposValor.vInt.setText("");
            camposValor.vDec.setText("");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_error1), Toast.LENGTH_SHORT).show();
        }
        return resp;
    }
    public void cursornofim(){
        // Focuses the cents field and puts the cursor after its last digit.
        final ZanyEditText vDec = findViewById(R.id.valorDec);
        vDec.requestFocus();
        vDec.setSelection(vDec.getText().length());
    }
    /**
     * Full reset: results are hidden and top sizes restored, then both fields are cleared and the
     * cents field and separator hidden. Clearing vInt runs its watcher, where parsing "" fails
     * quietly and leaves the field empty, and finally focus goes back to the integer field.
     */
    public void limpaMain(){
        resetaDesconto();
        resetaResult();
        final ZanyEditText cInt = findViewById(R.id.valorInt);
        final ZanyEditText cDec = findViewById(R.id.valorDec);
        final TextView virgula = findViewById(R.id.virgula);
        cDec.setText("");
        cDec.setVisibility(View.INVISIBLE);
        virgula.setVisibility(View.INVISIBLE);
        cInt.setText("");
        cInt.requestFocus();
    }
    /**
     * Opens the customisation screen. The View parameter fits the signature Android needs for
     * click handlers named in a layout's onClick attribute.
     */
    public void personaliza(View view){
        Intent intent = new Intent(this,ActivityPersonalizar.class);

        startActivity(intent);
    }
}
