package br.gov.miterio.receita.rfb.util;

public class Validador {

    /**
     * A CNPJ of 14 characters without mask: 12 digits or capital letters followed by two check
     * digits. Each character counts as its char value minus 48 ('0' is 0, 'A' is 17), weighted
     * 2 to 9 from the right; a check digit is 11 minus the sum modulo 11, or 0 when that
     * remainder is below 2. A run of one repeated character is not a CNPJ.
     */
    public static boolean isCNPJAlfaNumericoValido(String cnpj) {
        if (cnpj == null || !cnpj.matches("[0-9A-Z]{12}[0-9]{2}") || cnpj.matches("(.)\\1{13}")) {
            return false;
        }
        return digitoVerificador(cnpj, 12) == cnpj.charAt(12) - '0'
                && digitoVerificador(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    private static int digitoVerificador(String cnpj, int tamanho) {
        int soma = 0;
        int peso = 2;
        for (int i = tamanho - 1; i >= 0; i--) {
            soma += (cnpj.charAt(i) - 48) * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    /**
     * A mobile number as typed in the phone field, e.g. "(11) 91234-5678": a DDD of two digits
     * 1-9 and a nine-digit number starting with 9.
     */
    public static boolean isCelularValido(String celular) {
        return celular != null && Mask.unmask(celular).matches("[1-9]{2}9[0-9]{8}");
    }
}
