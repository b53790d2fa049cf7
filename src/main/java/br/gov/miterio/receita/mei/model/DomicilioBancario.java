/*
 * Groups a BigInteger id, a Banco, and an agency number with an account text.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;
import java.math.BigInteger;

public class DomicilioBancario implements Serializable
{
    public BigInteger id;

    public Banco banco;

    /** Agencia/Conta */
    public Integer nrAgencia;
    public String nrConta;
}
