/*
 * Lazily builds and serves a static table of thirty Token entries. Each entry holds four words and
 * a day string from "1" to "30", plus the same fixed version, year, month, hour range and
 * minute-group range. get fills the shared tokens list on its first call and then looks entries up
 * by index.
 */
package br.gov.miterio.receita.mei.util.seguranca;

import java.util.ArrayList;

public class TabelaToken {
	
	/**
	 * Stays null until the first get call populates it, after which every caller shares the same
	 * list.
	 */
	public static ArrayList tokens = null;
	
	public static void addToken(ArrayList lista, String palavra1, String palavra2, String palavra3, String palavra4, String dia) {
		
		Token token = new Token();
		token.setPalavra1(palavra1);
		token.setPalavra2(palavra2);
		token.setPalavra3(palavra3);
		token.setPalavra4(palavra4);
		// Every entry gets these same fixed values; only the four words and the day differ between
		// entries.
		token.setVersaoAPP("1.0.0");
		token.setAno("2013");
		token.setMes("4");
		token.setDia(dia);
		token.setHora("0-23");
		token.setGrupoMinutos("1-288");
		
		lista.add(token);
		
	}
	
	public static void populateTokens(ArrayList lista) {
		
		// Entries are appended in order, so list index 0 holds day "1" and index 29 holds day
		// "30".
		addToken(lista, "acre", "barro", "abacate", "hospedar", "1");
		addToken(lista, "alagoas", "forro", "abacaxi", "hospedaria", "2");
		addToken(lista, "amapa", "churros", "acai", "honra", "3");
		addToken(lista, "amazonas", "guitarra", "acerola", "hospede", "4");
		addToken(lista, "bahia", "borra", "ameixa", "hospedeira", "5");
		addToken(lista, "carajas", "burro", "caju", "hospicio", "6");
		addToken(lista, "ceara", "pirralho", "grapefruit", "hospital", "7");
		addToken(lista, "distrito federal", "sarro", "groselha", "hospitaleiro", "8");
		addToken(lista, "espirito santo", "ferrolho", "guarana", "hospitalidade", "9");
		addToken(lista, "goias", "zorra", "inga", "hospitalizar", "10");
		addToken(lista, "guanabara", "arrancar", "jabuticaba", "hostia", "11");
		addToken(lista, "maranhao", "arraigado", "jaca", "hostil", "12");
		addToken(lista, "mato grosso", "forro", "jurubeba", "hostilidade", "13");
		addToken(lista, "mato grosso do sul", "terremoto", "limao", "hostilizar", "14");
		addToken(lista, "minas gerais", "terreno", "maca", "humanidade", "15");
		addToken(lista, "para", "birra", "macadamia", "humanismo", "16");
		addToken(lista, "paraiba", "horrivel", "manga", "humanista", "17");
		addToken(lista, "parana", "serralheiro", "maracuja", "humanitario", "18");
		addToken(lista, "pernambuco", "terrivel", "melao", "humano", "19");
		addToken(lista, "piaui", "marrom", "nectarina", "humidade", "20");
		addToken(lista, "rio de janeiro", "morrer", "nespera", "humido", "21");
		addToken(lista, "rio grande do norte", "guerreiro", "pequi", "humildade", "22");
		addToken(lista, "rio grande do sul", "garra", "pessego", "humilde", "23");
		addToken(lista, "rondonia", "marrocos", "pinha", "humilhacao", "24");
		addToken(lista, "roraima", "amarrar", "pitanga", "humilhante", "25");
		addToken(lista, "santa catarina", "arranhar", "roma", "humilhar", "26");
		addToken(lista, "sao paulo", "carretel", "tucuma", "humor", "27");
		addToken(lista, "sergipe", "varrer", "umari", "humorismo", "28");
		addToken(lista, "tapajos", "borrar", "umbu", "humorista", "29");
		addToken(lista, "tocantins", "derramar", "xixa", "humoristico", "30");
		
	}
	
	public static Token get(int dia) {
		if (tokens == null) {
			tokens = new ArrayList();
			populateTokens(tokens);
		}
		// The argument is used directly as a list index: get(5) returns the entry at index 5,
		// whose day is "6". Any value of 30 or more falls back to index 1, the entry for day "2",
		// and a negative value makes ArrayList.get throw.
		if (dia >= tokens.size()) {
			dia = 1;
		}
		return (Token) tokens.get(dia);
	}
}
