package br.gov.miterio.receita.rfb.util;

public class Telefone {

    /**
     * DDD plus number, digits only ("11912345678"), as "(11) 91234-5678", or "(11) 3234-5678"
     * for a ten-digit number; this is the form the phone field's mask writes.
     */
    public static String formatar(String telefone) {
        String numero = Mask.unmask(telefone);
        if (numero.length() == 10) {
            return Mask.format("(##) ####-####", numero);
        }
        return Mask.format("(##) #####-####", numero);
    }
}
