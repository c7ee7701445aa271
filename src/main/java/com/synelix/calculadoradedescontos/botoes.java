/*
 * Fragment with the discount percentage buttons and a free-typed percentage field, feeding the
 * calculation in MainActivity. onResume rebuilds the button list from ValoresBotoes on each
 * resume, so values edited in ActivityPersonalizar appear, and it reattaches the listeners. A
 * button tap or typing turns the percentage into a fraction for calculaDesconto. btnPercent swaps
 * between the buttons and the field, and btnLimpar clears the field, the selection and
 * MainActivity's inputs.
 */
package com.synelix.calculadoradedescontos;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class botoes extends Fragment {
    int btnBigTextSize = 21;

    ViewGroup mContainer;
    TextWatcher percentWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContainer = container;
        return inflater.inflate(R.layout.botoes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        final View view = getView();

        final ValoresBotoes valoresBot = new ValoresBotoes(getActivity(), view);

        String[] vBot = new String[6];

        for (int i = 0; i < 6; i++) {
            vBot[i] = valoresBot.get(i);
        }

        final ListaBotoes listaBotoes = new ListaBotoes(view, 6, vBot);

        for (int i = 0; i < listaBotoes.botoes.length; i++) {
            final int j = i;
            listaBotoes.botoes[i].el.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // While percentualCalculado is GONE, a tap selects the button, or keeps it if
                    // it is already selected, and recalculates. Otherwise, tapping the selected
                    // button unselects it and resets the discount and result.
                    if (((MainActivity)getActivity()).visibilidade("percentualCalculado") == View.GONE) {
                        if (listaBotoes.selecionado == null || listaBotoes.selecionado != listaBotoes.botoes[j]) {
                            listaBotoes.seleciona(v, j);
                        }

                        ((EditText) view.findViewById(R.id.editPercent)).setText("");
                        BigDecimal divisor = new BigDecimal("100");
                        // Converts the percent to a fraction at four decimals, so 12.5 becomes
                        // 0.1250.
                        BigDecimal per = listaBotoes.selecionado.valor.divide(divisor, 4, RoundingMode.HALF_UP);

                        ((MainActivity)getActivity()).calculaDesconto(false, per);
                    } else {
                        if (listaBotoes.selecionado != listaBotoes.botoes[j]) {
                            listaBotoes.seleciona(v, j);

                            ((EditText) view.findViewById(R.id.editPercent)).setText("");
                            BigDecimal divisor = new BigDecimal("100");
                            BigDecimal per = listaBotoes.selecionado.valor.divide(divisor, 4, RoundingMode.HALF_UP);

                            ((MainActivity)getActivity()).calculaDesconto(false, per);
                        } else {
                            listaBotoes.seleciona(v, j);
                            ((MainActivity)getActivity()).resetaDesconto();
                            ((MainActivity)getActivity()).resetaResult();
                        }
                    }
                }
            });
        }

        final EditText editPercent = view.findViewById(R.id.editPercent);
        editPercent.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(getActivity(), 3, 2)});

        final ImageButton btnPercent = view.findViewById(R.id.btnPercent);
        btnPercent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    if (((MainActivity)getActivity()).atualizaCamposValor()) {
                        selecionaOutroDesconto(listaBotoes);
                    }
            }
        });

        // Drops the watcher added on a previous resume so editPercent carries only one.
        editPercent.removeTextChangedListener(percentWatcher);
        percentWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus trigger a calculation; text set while
                // it is unfocused is ignored.
                if (!editPercent.hasFocus()) {
                    return;
                }
                Double valor;
                try {
                    // A comma is accepted as the separator, and unparseable text, including an
                    // empty field, counts as 0. For example, "15,5" gives 0.1550.
                    valor = Double.parseDouble(editPercent.getText().toString().replace(",", "."));
                } catch (Exception e) {
                    valor = 0.0;
                }
                BigDecimal val;
                val = new BigDecimal(valor).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP);

                ((MainActivity)getActivity()).calculaDesconto(true, val);
            }
        };
        editPercent.addTextChangedListener(percentWatcher);

        final ImageButton btnLimpar = view.findViewById(R.id.btnLimpar);
        btnLimpar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                limparTudo(listaBotoes);
            }
        });

        final ImageButton btnPersonalizar = view.findViewById(R.id.btnPersonalizar);
        btnPersonalizar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity)getActivity()).personaliza(v);
            }
        });

        // The new ListaBotoes starts with nothing selected, but a button view may still be
        // selected from before. This copies that state into the list and recalculates with the
        // possibly changed stored value.
        for (int i = 0; i < 6; i++) {
            if (listaBotoes.botoes[i].el.isSelected()) {
                listaBotoes.seleciona(view, i);
                BigDecimal divisor = new BigDecimal("100");
                BigDecimal per = listaBotoes.selecionado.valor.divide(divisor, 4, RoundingMode.HALF_UP);

                ((MainActivity) getActivity()).calculaDesconto(false, per);
            }
        }
    }

    /**
     * If the typed-percentage field is hidden, it is shown and focused in place of the buttons;
     * otherwise the buttons come back.
     */
    public void selecionaOutroDesconto(ListaBotoes l) {
        ConstraintLayout editPercentL = getView().findViewById(R.id.editPercentL);

        if (editPercentL.getVisibility() == View.GONE) {
            final EditText editPercent = getView().findViewById(R.id.editPercent);
            final LinearLayout botoesPercent = getView().findViewById(R.id.botoesPercent);

            botoesPercent.setVisibility(View.GONE);
            editPercentL.setVisibility(View.VISIBLE);

            editPercent.requestFocus();
        } else {
            voltaBotoesDesconto(l);
        }
    }

    /**
     * Clears any button selection, hides the field, shows the buttons again and calls
     * MainActivity.cursornofim.
     */
    public void voltaBotoesDesconto(ListaBotoes l) {
        ConstraintLayout editPercentL = getView().findViewById(R.id.editPercentL);
        final LinearLayout botoesPercent = getView().findViewById(R.id.botoesPercent);

        if (l.selecionado != null) {
            l.deseleciona(getView(), l.selecionado.el);
            l.selecionado = null;
        }

        editPercentL.setVisibility(View.GONE);
        botoesPercent.setVisibility(View.VISIBLE);

        ((MainActivity)getActivity()).cursornofim();
    }

    /**
     * Resets this fragment's field and selection before MainActivity.limpaMain clears its own
     * inputs.
     */
    public void limparTudo(ListaBotoes l) {
        EditText editPercent = getView().findViewById(R.id.editPercent);

        if (!editPercent.getText().toString().equals("")) {
            editPercent.setText("");
        }

        voltaBotoesDesconto(l);

        ((MainActivity)getActivity()).limpaMain();
    }
}
