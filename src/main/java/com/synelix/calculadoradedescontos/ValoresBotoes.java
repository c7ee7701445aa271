/*
 * Keeps each button position's custom percentage in its own SharedPreferences file, named "bot"
 * plus the position and using that name as the key. get falls back to the string resource
 * "bot<pos>def" when nothing is stored. set with an empty string clears the file, so the default
 * shows again.
 */
package com.synelix.calculadoradedescontos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class ValoresBotoes {
    View view;
    Activity activity;

    public ValoresBotoes(Activity _activity, View view) {
        activity = _activity;
        this.view = view;
    }

    public void set(int pos, String valor) {
        String sId = "bot" + pos;
        SharedPreferences sharedPref = activity.getSharedPreferences(sId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (valor.matches("")) {
            editor.clear();
        } else {
            editor.putString(sId, valor);
        }

        editor.apply();
    }

    public String get(int pos) {
        String sId = "bot" + pos;
        String sId_def = sId + "def";
        // Descobre o source de valores padrões dos botões
        int id_def = view.getResources().getIdentifier(sId_def, "string", view.getContext().getPackageName());

        SharedPreferences sharedPref = activity.getSharedPreferences(sId, Context.MODE_PRIVATE);

        String def = view.getResources().getString( id_def );

        return sharedPref.getString(sId, def);
    }
}
