package br.gov.miterio.receita.mei.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class shadows java.util.Date, which is why the JDK type is always written fully qualified
 * in this file.
 */
public final class Date {

    public static final String FORMAT_DATA = "dd/MM/yyyy";
    public static final String FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String FORMAT_DATA_HORA = "dd/MM/yyyy HH:mm:ss";
    public static final String FORMAT_MES_APURACAO = "MM/yyyy";
    public static final Map<String, String> LISTA_MESES;
    static {
        // Keys are zero-padded months ("01" to "12"), matching what the "MM" pattern produces. The
        // map is wrapped read-only below.
        Map<String, String> lista_meses = new HashMap<String, String>() {
                {
                    put("01", "Janeiro");
                    put("02", "Fevereiro");
                    put("03", "Março");
                    put("04", "Abril");
                    put("05", "Maio");
                    put("06", "Junho");
                    put("07", "Julho");
                    put("08", "Agosto");
                    put("09", "Setembro");
                    put("10", "Outubro");
                    put("11", "Novembro");
                    put("12", "Dezembro");
                }
        };
        LISTA_MESES = Collections.unmodifiableMap(lista_meses);
    }
    /**
     * Formata o calendario em uma data (String) no formato "dd/MM/yyyy"
     *
     * @param cal Objeto Calendar
     * @return Data formatada (String) no formato "dd/MM/yyyy"
     */
    public static String formatData(Calendar cal) {
        // A new SimpleDateFormat per call, because instances are not thread-safe. Default locale
        // and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat(Date.FORMAT_DATA);
        return sdf.format(cal.getTime());
    }

    /**
     * Formata uma data (Date) em uma data (String) no formato "dd/MM/yyyy"
     *
     * @param data Objeto Date
     * @return Data formatada (String) no formato "dd/MM/yyyy"
     */
    public static String formatData(java.util.Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat(Date.FORMAT_DATA);
        return sdf.format(data.getTime());
    }

    /**
     * Formata uma data (Date) em uma data (String) no formato "dd/MM/yyyy HH:mm:ss"
     *
     * @param data Objeto Date
     * @return Data formatada (String) no formato "dd/MM/yyyy HH:mm:ss"
     */
    public static String formatDataHora(java.util.Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat(Date.FORMAT_DATA_HORA);
        return sdf.format(data.getTime());
    }

    /**
     * Formata uma data (Date) em uma data (String) no formato "mm/aaaa"
     *
     * @param data Objeto Date
     * @return Data formatada (String) no formato "mm/aaaa"
     */
    public static String formatMesApuracao(java.util.Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat(Date.FORMAT_MES_APURACAO);
        return sdf.format(data.getTime());
    }

    /**
     * Verifica se a data informada e menor que 5 anos do dia atual
     *
     * @param data Objeto Date
     * @return Boolean
     */
    public static boolean isDataMenor5AnosDeHoje(java.util.Date data) {

        // True only when the date falls strictly after the same day five years back. A date equal
        // to the cutoff returns false.
        Calendar calendarData = Calendar.getInstance();

        //Seta hora da data passada por parâmetro SEM hora
        calendarData.setTime(data);
        calendarData.set(Calendar.HOUR_OF_DAY, 0);
        calendarData.set(Calendar.MINUTE, 0);
        calendarData.set(Calendar.SECOND, 0);
        calendarData.set(Calendar.MILLISECOND, 0);


        java.util.Date d = calendarData.getTime();

        Calendar calendarAtual = Calendar.getInstance();

        java.util.Date hoje = new java.util.Date();

        calendarAtual.setTime(hoje);

        //Atual menos 5 anos
        calendarAtual.set(Calendar.YEAR, (calendarAtual.get(Calendar.YEAR) - 5));

        //Seta hora da data de hoje SEM hora
        calendarAtual.set(Calendar.HOUR_OF_DAY, 0);
        calendarAtual.set(Calendar.MINUTE, 0);
        calendarAtual.set(Calendar.SECOND, 0);
        calendarAtual.set(Calendar.MILLISECOND, 0);

        java.util.Date dataMenos5AnosDeHoje = calendarAtual.getTime();

        return (d.compareTo(dataMenos5AnosDeHoje) > 0);

    }

    /**
     * Verifica se a data no formato "mm/aaaa" é valida
     *
     * @param data - String
     * @return Boolean
     */
    public static boolean isMesAno(String data) {

        int mes;

        // Only ParseException is caught; a null string throws NullPointerException at the length
        // check.
        try {

            // Exactly "MM/yyyy", e.g. "03/2024": seven characters with the slash at index 2.
            if (data.length() != 7) {
                return false;
            }

            if (!data.substring(2, 3).equals("/")) {
                return false;
            }

            String strMes = data.substring(0, 2);

            try {
                mes = Integer.parseInt(strMes);
                // "00" passes this range check but is rejected by the strict parse below.
                if (mes < 0 || mes > 12) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }

            // Day 01 is prefixed so the dd/MM/yyyy pattern can check month and year.
            // setLenient(false) makes out-of-range fields throw instead of rolling over.
            String dataCompleta = "01/" + data;

            DateFormat formatter;

            formatter = new SimpleDateFormat(Date.FORMAT_DATA);
            formatter.setLenient(false);
            formatter.parse(dataCompleta);

            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Verifica se a data no formato "mm/aaaa" está ao menos 3 meses antes do mês atual
     *
     * @param data - String
     * @return Boolean
     */
    public static boolean isMesAnoMaior3Meses(String data) {

        //Valida primeiro se é uma data valida antes tentar converter
        //para não gerar exception
        boolean dataValida = Date.isMesAno(data);

        if (!dataValida) {
            return false;
        }

        try {

            String dataCompleta = "01/" + data;

            SimpleDateFormat simple = new SimpleDateFormat(Date.FORMAT_DATA);
            // Data de competência
            java.util.Date d0 = simple.parse(dataCompleta);

            // Cria a data atual menos 3 meses
            Calendar c = Calendar.getInstance();
            c.setTime(new java.util.Date());
            c.set(Calendar.DATE, 1);
            c.set(Calendar.YEAR, c.get(Calendar.YEAR));
            // The cutoff is the first day of the month three months back, with the current time of
            // day kept. On 15/05/2024, "02/2024" gives true and "03/2024" false; the subtraction
            // crosses years, so January gives October of the year before.
            c.add(Calendar.MONTH, -3);
            java.util.Date d1 = c.getTime();

            // É retornado verdadeiro, caso a data de competência não seja posterior à data atual menos 3 meses
            return (d1.compareTo(d0) >= 0);

        } catch (ParseException e) {
            return false;
        }

    }

    /**
     * Verifica se a data no formato "mm/aaaa" é inferior a 5 anos da data atual
     *
     * @param data - String
     * @return Boolean
     */
    public static boolean isMesAnoMenor5Anos(String data) {

        //Valida primeiro se é uma data valida antes tentar converter
        //para não gerar exception
        boolean dataValida = Date.isMesAno(data);

        if (!dataValida) {
            return false;
        }

        try {

            String dataCompleta = "01/" + data;

            SimpleDateFormat simple = new SimpleDateFormat(Date.FORMAT_DATA);
            // Data de competência
            java.util.Date d0 = simple.parse(dataCompleta);

            // Cria a data atual menos 5 anos
            Calendar c = Calendar.getInstance();
            c.setTime(new java.util.Date());
            c.set(Calendar.DATE, 1);
            // d1 keeps the current time of day while d0 is at midnight, so the month exactly five
            // years back compares lower. On 15/05/2024, "06/2019" gives true and "05/2019" false.
            c.set(Calendar.YEAR, (c.get(Calendar.YEAR) - 5));
            java.util.Date d1 = c.getTime();

            return (d0.compareTo(d1) >= 0);

        } catch (ParseException e) {
            return false;
        }

    }


}
