/*
 * Holds a moment split into boxed Integer parts, day through second, plus a timezone value, each
 * of which may be null.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class DataInicio implements Serializable {
    public Integer day;
    public Integer year;
    public Integer month;
    public Integer hour;
    public Integer minute;
    public Integer second;
    public Integer timezone;
}
