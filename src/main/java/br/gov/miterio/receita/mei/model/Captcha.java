/*
 * Serializable holder of three strings, captcha, letras and token, with no behavior.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Captcha implements Serializable {
    public String captcha;
    public String letras;
    public String token;
}
