package br.gov.miterio.receita.mei.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.rfb.util.DataUtil;
import br.gov.miterio.receita.rfb.util.PlayStoreUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Avaliacao {
    public static void avaliarAplicativo(Context pContext) {

        SharedPreferences prefs = MEIApplication.getPreferences();
        // Stored as "year|day of year", built in rateAppAndSave.
        String strRateDate = prefs.getString("check_date_rateapp", null);

        String strActualYear = null;
        String strActualDayYear = null;

        java.util.Date dtmActual = null;
        DateFormat dateFormatYear = new SimpleDateFormat("yyyy", DataUtil.LOC_PtBr);
        // "D" is the unpadded day of the year, 1 to 366.
        DateFormat dateFormatDayYear = new SimpleDateFormat("D", DataUtil.LOC_PtBr);

        try {
            dtmActual = new java.util.Date();
            strActualYear = dateFormatYear.format(dtmActual);
            strActualDayYear = dateFormatDayYear.format(dtmActual);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Caso a data de verificacao de avaliacao for nula,
        // chama a tela de avaliacao para captar a nota
        // e grava o ano e o dia do ano ('Julian Day')
        if (strRateDate == null) {
            // The first call asks for a rating and records today.
            rateAppAndSave(pContext, strActualYear, strActualDayYear);
        } else {

            int rateYear;
            int rateDayYear;

            // Index 1 must exist, so the saved value needs exactly the "|" separator.
            String[] rateDayArray = strRateDate.split("\\|");

            rateYear = Integer.parseInt(rateDayArray[0]);
            rateDayYear = Integer.parseInt(rateDayArray[1]);

            int actualYear = Integer.parseInt(strActualYear);

            // Verificando se o ano atual eh o mesmo ano em que foi solicitada a avaliacao, ou posterior
            if (actualYear >= rateYear) {

                // Cada ano desde a avaliacao soma 365 dias, para a contagem seguir na virada do ano
                int actualDayOfYear = Integer.parseInt(strActualDayYear) + 365 * (actualYear - rateYear);

                // Se o dia atual (actualDayOfYear) for maior do que o dia de verificacao de avaliacao + 90 dias, solicita nova avaliacao
                if (actualDayOfYear > (rateDayYear + 90)) {
                    rateAppAndSave(pContext, strActualYear, strActualDayYear);
                }
            }
        }
    }

    public static void rateAppAndSave(Context mContext, String actualYear, String actualDayYear) {
        PlayStoreUtil.rateThisApp(mContext);
        SharedPreferences prefs = MEIApplication.getPreferences();
        SharedPreferences.Editor editorPrefs = prefs.edit();
        // apply writes in the background; the date is saved even if no rating is given.
        editorPrefs.putString("check_date_rateapp", actualYear + "|" + actualDayYear);
        editorPrefs.apply();
    }
}
