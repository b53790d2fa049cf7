package br.gov.miterio.receita.mei.persistence;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/** 
 * Contrato com o banco de dados<br/>
 * <p>
 * Define as constantes usadas para se comunicar com o provedor 
 * de banco de dados, incluindo seus nomes e as URI para acesso 
 * aos cursores do banco.<br/>
 *
 * Todas as constantes foram declaradas como estáticas.<br/>
 */
public class AppMeiContract {

	/**
	 * Nome de autoridade, apontando para o provedor de conteudo<br/>
	 */
	public static final String AUTHORITY = "br.gov.miterio.receita.mei.provider";
	/** 
	 * Uri base para acesso ao banco de dados
	 */
	public static final Uri BASE_CONTENT_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).build();
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_FAVORITOS = "favoritos";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_PESSOA_JURIDICA_CADASTRO = "pessoa_juridica_cadastro";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_ENDERECO = "endereco";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_PERIODOS_OPCAO = "periodos_opcao";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_ATIVIDADE_ECONOMICA = "atividade_economica";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_INCIDENCIA_TRIBUTARIA = "incidencia_tributaria";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_ANO_CALENDARIO_APURACAO = "ano_calendario_apuracao";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_MES_APURACAO = "mes_apuracao";
	/**
	 * Tabelas alvo das operacoes<br/>
	 */
	public static final String TABELA_DAS = "das";
	/**
	 * Status possiveis para os dados
	 * 
	 * Indica que a sincronizacao ocorreu com sucesso
	 */
	public static final int STATUS_OK = 0;
	/**
	 * Status possiveis para os dados
	 * 
	 * Indica que a sincronizacao esta ocorrendo
	 */
	public static final int STATUS_SYNC = 1;
	/**
	 * Status possiveis para os dados
	 * 
	 * Indica que o dado local foi modificado e nao foi
	 * sincronizado com o servidor
	 */
	public static final int STATUS_DIRTY = 2;
	/** 
	 * Uri usada para acesso a lista de dados favoritos
	 */
	public static final Uri URI_FAVORITOS = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_FAVORITOS).build();
	/** 
	 * Uri usada para acesso a lista de dados de pessoas
	 * juridicas para visualizacao dos dados do cadastro
	 */
	public static final Uri URI_PESSOA_JURIDICA_CADASTRO = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_PESSOA_JURIDICA_CADASTRO).build();
	/** 
	 * Uri usada para acesso a lista de pessoas juridicas favoritas
	 */
	public static final Uri URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_FAVORITOS).build();
	/** 
	 * Uri usada para acesso ao(s) endereco(s) da pessoa juridica
	 */
	public static final Uri URI_ENDERECO = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_ENDERECO).build();
	/** 
	 * Uri usada para acesso aos periodos de opcao da pessoa juridica
	 */
	public static final Uri URI_PERIODOS_OPCAO = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_PERIODOS_OPCAO).build();
	/** 
	 * Uri usada para acesso a lista de dados das atividades economicas
	 */
	public static final Uri URI_ATIVIDADE_ECONOMICA = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_ATIVIDADE_ECONOMICA).build();
	/** 
	 * Uri usada para acesso a lista de dados das incidencias tributarias
	 */
	public static final Uri URI_INCIDENCIA_TRIBUTARIA = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_INCIDENCIA_TRIBUTARIA).build();
	/** 
	 * Uri usada para acesso aos anos calendarios de apuracao
	 * da pessoa juridica
	 */
	public static final Uri URI_ANO_CALENDARIO_APURACAO = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_ANO_CALENDARIO_APURACAO).build();
	/** 
	 * Uri usada para acesso aos meses de apuracao dos anos calendario
	 * da pessoa juridica
	 */
	public static final Uri URI_MES_APURACAO = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_MES_APURACAO).build();
	/** 
	 * Uri usada para acesso ao(s) das da pessoa juridica
	 */
	public static final Uri URI_DAS = BASE_CONTENT_URI.buildUpon().appendPath(TABELA_DAS).build();
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela favoritos
	 */
	public static final String TODAS_FAVORITOS = "vnd.android.cursor.dir/vnd.appmei.favoritos";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela favoritos
	 */
	public static final String TODAS_PESSOAS_JURIDICAS_FAVORITAS = "vnd.android.cursor.dir/vnd.appmei.favoritos";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela pessoa juridica cadastro
	 */
	public static final String TODAS_PESSOAS_JURIDICAS_CADASTRO = "vnd.android.cursor.dir/vnd.appmei.pessoa_juridica_cadastro";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela endereco
	 */
	public static final String TODOS_ENDERECOS = "vnd.android.cursor.dir/vnd.appmei.endereco";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela periodos de opcao
	 */
	public static final String TODOS_PERIODOS_OPCAO = "vnd.android.cursor.dir/vnd.appmei.periodos_opcao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela incidencia tributaria
	 */
	public static final String TODAS_INCIDENCIAS_TRIBUTARIAS = "vnd.android.cursor.dir/vnd.appmei.incidencia_tributaria";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela atividade economica
	 */
	public static final String TODAS_ATIVIDADES_ECONOMICAS = "vnd.android.cursor.dir/vnd.appmei.atividade_economica";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela ano-calendario de apuracao
	 */
	public static final String TODOS_ANOS_CALENDARIOS_APURACAO = "vnd.android.cursor.dir/vnd.appmei.ano_calendario_apuracao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela mes de apuracao
	 */
	public static final String TODOS_MESES_APURACOES = "vnd.android.cursor.dir/vnd.appmei.mes_apuracao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma colecao de entradas da tabela das
	 */
	public static final String TODOS_DAS = "vnd.android.cursor.dir/vnd.appmei.das";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela favoritos
	 */
	public static final String UMA_FAVORITOS = "vnd.android.cursor.item/vnd.appmei.favoritos";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela favoritos
	 */
	public static final String UMA_PESSOA_JURIDICA_FAVORITA = "vnd.android.cursor.item/vnd.appmei.favoritos";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela pessoa juridica cadastro
	 */
	public static final String UMA_PESSOA_JURIDICA_CADASTRO = "vnd.android.cursor.item/vnd.appmei.pessoa_juridica_cadastro";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela endereco
	 */
	public static final String UM_ENDERECO = "vnd.android.cursor.item/vnd.appmei.endereco";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela periodos de opcao
	 */
	public static final String UM_PERIODO_OPCAO = "vnd.android.cursor.item/vnd.appmei.periodos_opcao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela incidencia tributaria
	 */
	public static final String UMA_INCIDENCIA_TRIBUTARIA = "vnd.android.cursor.item/vnd.appmei.incidencia_tributaria";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela atividade economica
	 */
	public static final String UMA_ATIVIDADE_ECONOMICA = "vnd.android.cursor.item/vnd.appmei.atividade_economica";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela ano-calendario de apuracao
	 */
	public static final String UM_ANO_CALENDARIO_APURACAO = "vnd.android.cursor.item/vnd.appmei.ano_calendario_apuracao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela mes de apuracao
	 */
	public static final String UM_MES_APURACAO = "vnd.android.cursor.item/vnd.appmei.mes_apuracao";
	/**
	 * Mime types<br/>
	 * 
	 * Retorna uma entrada da tabela das
	 */
	public static final String UM_DAS = "vnd.android.cursor.item/vnd.appmei.das";
	
	
	/**
	 * Colunas utilizadas pela tabela favoritos
	 * 
	 * Define as colunas da tabela favoritos
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class FavoritosColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj
		 * 
		 * Cnpj da empresa 						
		 */
		public static final String CNPJ = "cnpj";
		/**
		 * nome_fantasia
		 * 
		 * Atributo nome fantasia da empresa
		 */
		public static final String NOME_FANTASIA = "nome_fantasia";

	}
	
	
	/**
	 * Colunas utilizadas tabela periodo_opcao
	 * 
	 * Define as colunas da tabela periodo_opcao
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class PeriodoOpcapColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj
		 * 
		 * Identificador unico da empresa 						
		 */
		public static final String CNPJ = "cnpj";
		/**
		 * ano
		 * 												
		 * 
		 * Ano em que o periodo de opcao esta sendo considerado 		
		 */
		public static final String ANO = "ano";
		/**
		 * janeiro															
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String JANEIRO = "janeiro";
		/**
		 * fevereiro
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String FEVEREIRO = "fevereiro";
		/**
		 * marco
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String MARCO = "marco";
		/**
		 * abril
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String ABRIL = "abril";
		/**
		 * maio
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String MAIO = "maio";
		/**
		 * junho
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String JUNHO = "junho";
		/**
		 * julho
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String JULHO = "julho";
		/**
		 * agosto
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String AGOSTO = "agosto";
		/**
		 * setembro
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String SETEMBRO = "setembro";
		/**
		 * outubro
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String OUTUBRO = "outubro";
		/**
		 * novembro
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String NOVEMBRO = "novembro";
		/**
		 * dezembro
		 * 
		 * Determina se sera aplicado o regime de caixa
		 * para a apuracao do DAS desse mes
		 */
		public static final String DEZEMBRO = "dezembro";
		/**
		 * data
		 * 
		 * A data que foi definido o periodo de opcao
		 */
		public static final String DATA = "data";

	}	
	
	
	/**
	 * Colunas utilizadas pela tabela pessoa_juridica_cadastro
	 * 
	 * Define as colunas da tabela pessoa_juridica_cadastro
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class PessoaJuridicaCadastroColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj
		 * 
		 * Identificador unico da empresa 						
		 */
		public static final String CNPJ = "cnpj";
		/**
		 * endereco_id
		 * 
		 * Chave estrangeira para acessar
		 * o endereco da empresa
		 */
		public static final String ENDERECO = "endereco_id";
		/**
		 * razao_social
		 * 
		 * Razao social da empresa
		 */
		public static final String RAZAO_SOCIAL = "razao_social";
		/**
		 * situacao_cadastral
		 * 
		 * Nome da situacao cadastral da empresa
		 */
		public static final String SITUACAO_CADASTRAL = "situacao_cadastral";
		/**
		 * codigo_situacao
		 * 
		 * Codigo da situacao da pessoa
		 */
		public static final String CODIGO_SITUACAO = "codigo_situacao";
		/**
		 * matriz_filial
		 * 
		 * Diz se a empresa eh matriz ou filial 			
		 */
		public static final String MATRIZ_FILIAL = "matriz_filial";
		/**
		 * natureza_juridica
		 * 
		 * Descricao sobre a natureza jurida da empresa
		 */
		public static final String NATUREZA_JURIDICA = "natureza_juridica";
		/**
		 * situacao_simples_nacional
		 * 
		 * Atributo situacao simples nacional
		 */
		public static final String SITUACAO_SIMPLES_NACIONAL = "situacao_simples_nacional";
		/**
		 * situacao_simei
		 * 
		 * Atributo situcao da opcao pelo simei
		 */
		public static final String SITUACAO_SIMEI = "situacao_simei";
		/**
		 * nome_fantasia
		 * 
		 * Atributo nome fantasia da empresa
		 */
		public static final String NOME_FANTASIA = "nome_fantasia";
		/**
		 * cnae_principal
		 * 
		 * Atributo da atividade principal da empresa
		 */
		public static final String CNAE_PRINCIPAL = "cnae_principal";
		/**
		 * nome_empresarial
		 * 
		 * Nome empresarial da empresa
		 */
		public static final String NOME_EMPRESARIAL = "nome_empresarial";
		/**
		 * capital_social
		 * 
		 * Atributo capital social da empresa
		 */
		public static final String CAPITAL_SOCIAL = "capital_social";
		/**
		 * telefones
		 * 
		 * Atributo de telefones da empresa
		 */
		public static final String TELEFONES = "telefones";
		/**
		 * ente_federativo
		 * 
		 * Atributo de ente federativo da empresa
		 */
		public static final String ENTE_FEDERATIVO = "ente_federativo";
		/**
		 * correio_eletronico
		 * 
		 * Atributo correio eletronico da empresa
		 */
		public static final String CORREIO_ELETRONICO = "correio_eletronico";
		/**
		 * favorito
		 * 
		 * Atributo NAO principal da tabela
		 * 
		 * Informa ao sistema se o registro
		 * eh ou nao favorito.
		 */
		public static final String FAVORITO = "favorito";
		/**
		 * data_consulta
		 * 
		 * Data e hora da consulta da pessoa juridica
		 */
		public static final String DATA_CONSULTA = "data_consulta";
		/**
		 * STATUS
		 * 
		 * Atributo NAO principal da tabela
		 * 
		 * Este atributo eh necessario para
		 * informar ao sistema se o registro
		 * esta limpo, sujo ou sincronizando.
		 */
		public static final String STATUS = "status";

		/**
		 * ni
		 * 
		 * Numero identificador
		 */
		public static final String NUMERO_IDENTIFICADOR = "ni";
		
		/**
		 * Pessoa Juridica Cadastro Columns
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			CNPJ,
			ENDERECO,
			RAZAO_SOCIAL,
			SITUACAO_CADASTRAL,
			CODIGO_SITUACAO,
			MATRIZ_FILIAL,
			NATUREZA_JURIDICA,
			SITUACAO_SIMPLES_NACIONAL,
			SITUACAO_SIMEI,
			NOME_FANTASIA,
			CNAE_PRINCIPAL,
			NOME_EMPRESARIAL,
			CAPITAL_SOCIAL,
			TELEFONES,
			ENTE_FEDERATIVO,
			CORREIO_ELETRONICO,
			FAVORITO,
			DATA_CONSULTA,
			STATUS,
			NUMERO_IDENTIFICADOR
		};
		
		/**
		 * Builds an alias of the form table_column, e.g. "cnpj" becomes
		 * "pessoa_juridica_cadastro_cnpj". Several tables share the names "_id", "status" and
		 * "cnpj", so a joined result needs such aliases to keep each column name distinct. The
		 * argument is not checked: null gives the text "null" after the underscore, and an empty
		 * string leaves a trailing underscore.
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_PESSOA_JURIDICA_CADASTRO + "_" + coluna;
		}
		
		/**
		 * Qualifies a column with its table for use inside SQL, e.g. "cnpj" becomes
		 * "pessoa_juridica_cadastro.cnpj". A join with endereco needs this because both tables
		 * have a bare "_id" and "status". As with the alias, null or empty input is concatenated
		 * as is.
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_PESSOA_JURIDICA_CADASTRO + "." + coluna;
		}
		
		/**
		 * Returns every entry of COLUNAS run through adicionarPrefixo, in the same order. For
		 * example, the first entry is "pessoa_juridica_cadastro._id" and the last is
		 * "pessoa_juridica_cadastro.ni". A new array is built on each call, so a caller that
		 * changes it leaves COLUNAS as it was.
		 */
		public static final String[] getColunasQualificadas() {
			
			// Sized from COLUNAS, so a column added to that array appears here with no further
			// change.
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				// indice advances once per element, so position i of the result always matches
				// position i of COLUNAS. A cursor index worked out from one array therefore holds
				// for the other.
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}
	
	
	/**
	 * Colunas utilizadas pela tabela endereco
	 * 
	 * Define as colunas da tabela endereco
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class EnderecoColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;

		/**
		 * This table has no cnpj column. A company is linked to its address the other way round,
		 * through pessoa_juridica_cadastro.endereco_id.
		 */
		public static final String LOGRADOURO = "logradouro";
		public static final String CEP = "cep";
		public static final String MUNICIPIO = "municipio";
		public static final String NUMERO = "numero";
		public static final String COMPLEMENTO = "complemento";
		public static final String BAIRRO = "bairro";
		public static final String UF = "uf";
		public static final String STATUS = "status";

		/**
		 * The order of this array fixes the order of getColunasQualificadas. It therefore also
		 * fixes the column positions in any projection built from it.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			LOGRADOURO, 
			CEP, 
			MUNICIPIO, 
			NUMERO, 
			COMPLEMENTO, 
			BAIRRO, 
			UF,
			STATUS
		};
		
		/**
		 * Alias form, e.g. "cep" becomes "endereco_cep". This is needed when the table is joined
		 * with pessoa_juridica_cadastro, since both expose "_id" and "status".
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_ENDERECO + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "_id" becomes "endereco._id". This keeps the key apart from
		 * pessoa_juridica_cadastro._id in a join on endereco_id.
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_ENDERECO + "." + coluna;
		}
		
		/**
		 * This follows the same rule as the other tables: one prefixed entry per element of
		 * COLUNAS, in the same order, in a new array on each call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}	
	
	
	/**
	 * Colunas utilizadas pela tabela atividade_economica
	 * 
	 * Define as colunas da tabela atividade_economica
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class AtividadeEconomicaColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj_id
		 * 
		 * Chave para o relacionamento com o CNPJ 
		 */
		public static final String CNPJ_ID = "cnpj_id";
		/**
		 * codigo_cnae
		 * 
		 * Codigo da CNAE
		 */
		public static final String CODIGO_CNAE = "codigo_cnae";
		/**
		 * descricao
		 * 
		 * Descricao do CNAE
		 */
		public static final String DESCRICAO = "descricao";
		/**
		 * principal
		 * 
		 * Informa se eh principal ou secundaria
		 */
		public static final String PRINCIPAL = "principal";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";

		/**
		 * Positions in getColunasQualificadas follow this order: _id first and status sixth.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			CNPJ_ID, 
			CODIGO_CNAE, 
			DESCRICAO, 
			PRINCIPAL,
			STATUS
		};
		
		/**
		 * Alias form, e.g. "codigo_cnae" becomes "atividade_economica_codigo_cnae". "cnpj_id",
		 * "_id" and "status" recur in other tables, so a join needs the alias to tell them apart.
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_ATIVIDADE_ECONOMICA + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "principal" becomes "atividade_economica.principal".
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_ATIVIDADE_ECONOMICA + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}	
	
	
	/**
	 * Colunas utilizadas pela tabela incidencia_tributaria
	 * 
	 * Define as colunas da tabela incidencia_tributaria
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class IncidenciaTributariaColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj_id
		 * 
		 * Chave para o relacionamento com o CNPJ 
		 */
		public static final String CNPJ_ID = "cnpj_id";
		/**
		 * valor_inss
		 * 												
		 * 
		 * Valor do INSS
		 */
		public static final String VALOR_INSS = "valor_inss";
		/**
		 * valor_icms
		 * 												
		 * 
		 * Valor do ICMS															
		 */
		public static final String VALOR_ICMS = "valor_icms";
		/**
		 * valor_iss
		 * 
		 * Valor do ISS
		 */
		public static final String VALOR_ISS = "valor_iss";
		/**
		 * valor_total_devido
		 * 
		 * Valor total devido
		 */
		public static final String VALOR_TOTAL_DEVIDO = "valor_total_devido";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";
		/**
		 * aliquota_aplicada_inss
		 * 
		 * Aliquota de INSS aplicada
		 */
		public static final String ALIQUOTA_APLICADA_INSS = "aliquota_aplicada_inss";

		/**
		 * ALIQUOTA_APLICADA_INSS sits last, after STATUS. Positions in any projection built from
		 * this array follow this order, not the order of the field names.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			CNPJ_ID, 
			VALOR_INSS, 
			VALOR_ICMS, 
			VALOR_ISS, 
			VALOR_TOTAL_DEVIDO, 
			STATUS,
			ALIQUOTA_APLICADA_INSS
		};
		
		/**
		 * Alias form, e.g. "valor_total_devido" becomes
		 * "incidencia_tributaria_valor_total_devido".
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_INCIDENCIA_TRIBUTARIA + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "valor_inss" becomes "incidencia_tributaria.valor_inss".
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_INCIDENCIA_TRIBUTARIA + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}
	
	
	/**
	 * Colunas utilizadas pela tabela ano_calendario_apuracao
	 * 
	 * Define as colunas da tabela ano_calendario_apuracao
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class AnoCalendarioApuracaoColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj_id
		 * 
		 * Chave para o relacionamento com o CNPJ 
		 */
		public static final String CNPJ_ID = "cnpj_id";
		/**
		 * ano
		 * 												
		 * 
		 * Ano-calendario de apuracao
		 */
		public static final String ANO = "ano";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";

		/**
		 * ANO comes before CNPJ_ID here, unlike the field declarations above. Code that reads the
		 * qualified projection by position must follow this array, so index 1 is ano and index 2
		 * is cnpj_id.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			ANO,
			CNPJ_ID,
			STATUS
		};
		
		/**
		 * Alias form, e.g. "ano" becomes "ano_calendario_apuracao_ano". mes_apuracao points at
		 * this table through ano_id, so a join of the two holds two "_id" and two "status" columns
		 * and needs these aliases.
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_ANO_CALENDARIO_APURACAO + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "_id" becomes "ano_calendario_apuracao._id". This is the side a
		 * join from mes_apuracao.ano_id would compare against.
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_ANO_CALENDARIO_APURACAO + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}
	
	
	/**
	 * Colunas utilizadas pela tabela periodos_opcao
	 * 
	 * Define as colunas da tabela periodos_opcao
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class PeriodosOpcaoColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * cnpj_id
		 * 
		 * Chave para o relacionamento com o CNPJ 
		 */
		public static final String CNPJ_ID = "cnpj_id";
		/**
		 * data_inicial
		 * 
		 * Data inicial do periodo de opcao do MEI
		 */
		public static final String DATA_INICIAL = "data_inicial";
		/**
		 * data_final
		 * 
		 * Data final do periodo de opcao do MEI
		 */
		public static final String DATA_FINAL = "data_final";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";
		
		/**
		 * Positions in getColunasQualificadas follow this order: _id, cnpj_id, data_inicial,
		 * data_final, status.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			CNPJ_ID, 
			DATA_INICIAL, 
			DATA_FINAL, 
			STATUS
		};
		
		/**
		 * Alias form, e.g. "data_final" becomes "periodos_opcao_data_final".
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_PERIODOS_OPCAO + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "cnpj_id" becomes "periodos_opcao.cnpj_id".
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_PERIODOS_OPCAO + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}
	
	
	/**
	 * Colunas utilizadas pela tabela mes_apuracao
	 * 
	 * Define as colunas da tabela mes_apuracao
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class MesApuracaoColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * ano_id
		 * 
		 * Chave para o relacionamento com AnoCalendarioApuracao 
		 */
		public static final String ANO_ID = "ano_id";
		/**
		 * nome
		 * 
		 * Nome do mes de competencia
		 */
		public static final String NOME = "nome";
		/**
		 * ordem
		 * 
		 * Ordem do mes no ano
		 */
		public static final String ORDEM = "ordem";
		/**
		 * situacao_simei
		 * 
		 * Situacao SIMEI
		 */
		public static final String SITUACAO_SIMEI = "situacao_simei";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";
		
		/**
		 * Positions in getColunasQualificadas follow this order: ano_id is at index 1 and status
		 * at index 5.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			ANO_ID, 
			NOME, 
			ORDEM,
			SITUACAO_SIMEI,
			STATUS
		};
		
		/**
		 * Alias form, e.g. "ordem" becomes "mes_apuracao_ordem". "situacao_simei" also exists in
		 * pessoa_juridica_cadastro, so a join with that table needs the alias as well as the one
		 * for "_id".
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_MES_APURACAO + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "ano_id" becomes "mes_apuracao.ano_id".
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_MES_APURACAO + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}	
	
	
	/**
	 * Colunas utilizadas pela tabela das
	 * 
	 * Define as colunas da tabela das
	 * do banco de dados do APP MEI<br/>
	 * 
	 * Tambem sao definidas constantes que auxiliam a
	 * recuperar informacoes associadas com cada coluna.<br/>
	 */
	public static final class DASColumns {

		/**
		 * _id
		 * 
		 * Chave primaria da tabela.
		 */
		public static final String ID = BaseColumns._ID;
		/**
		 * mes_id
		 * 
		 * Chave para o relacionamento com MesApuracao
		 */
		public static final String MES_ID = "mes_id";
		/**
		 * cnpj_id
		 * 
		 * Chave para o relacionamento com a PJ (Campo)
		 */
		public static final String CNPJ_ID = "cnpj_id";
		/**
		 * cnpj
		 * 
		 * Chave para o relacionamento com a PJ (Exibicao)
		 */
		public static final String CNPJ = "cnpj";
		/**
		 * razao_social
		 * 
		 * Campo de exibicao da razao social
		 */
		public static final String RAZAO_SOCIAL = "razao_social";
		/**
		 * competencia
		 * 
		 * Mes de competencia
		 */
		public static final String COMPETENCIA = "competencia";
		/**
		 * numero_documento
		 * 
		 * Número do documento
		 */
		public static final String NUMERO_DOCUMENTO = "numero_documento";
		/**
		 * data_vencimento
		 * 
		 * Data de vencimento
		 */
		public static final String DATA_VENCIMENTO = "data_vencimento";
		/**
		 * data_limite_acolhimento
		 * 
		 * Data limite de acolhimento
		 */
		public static final String DATA_LIMITE_ACOLHIMENTO = "data_limite_acolhimento";
		/**
		 * valor_principal
		 * 
		 * Valor principal
		 */
		public static final String VALOR_PRINCIPAL = "valor_principal";
		/**
		 * valor_multa
		 * 
		 * Valor da multa
		 */
		public static final String VALOR_MULTA = "valor_multa";
		/**
		 * valor_juros
		 * 
		 * Valor dos juros
		 */
		public static final String VALOR_JUROS = "valor_juros";
		/**
		 * valor_total
		 * 
		 * Valor total a ser pago
		 */
		public static final String VALOR_TOTAL = "valor_total";
		/**
		 * observacao_1
		 * 
		 * Observação 1
		 */
		public static final String OBSERVACAO_1 = "observacao_1";
		/**
		 * observacao_2
		 * 
		 * Observação 2
		 */
		public static final String OBSERVACAO_2 = "observacao_2";
		/**
		 * observacao_3
		 * 
		 * Observação 3
		 */
		public static final String OBSERVACAO_3 = "observacao_3";
		/**
		 * local_documento
		 * 
		 * Local do documento
		 */
		public static final String LOCAL_DOCUMENTO = "local_documento";
		/**
		 * codigo_barras
		 * 
		 * Código de barras
		 */
		public static final String CODIGO_BARRAS = "codigo_barras";
		/**
		 * data_hora_geracao
		 * 
		 * Data e hora de geração do documento
		 */
		public static final String DATA_HORA_GERACAO = "data_hora_geracao";
		/**
		 * status
		 * 
		 * Indica se o registro precisa ser atualizado no servidor
		 */
		public static final String STATUS = "status";
		
		/**
		 * This array holds all twenty columns, with _id at index 0 and status at index 19. It
		 * includes both cnpj_id and cnpj, and razao_social, whose names also occur in
		 * pessoa_juridica_cadastro. A join between the two tables therefore needs prefixes or
		 * aliases for each of them.
		 */
		public static final String[] COLUNAS = new String[] {
			ID, 
			MES_ID,
			CNPJ_ID,
			CNPJ,
			RAZAO_SOCIAL,
			COMPETENCIA,
			NUMERO_DOCUMENTO,
			DATA_VENCIMENTO,
			DATA_LIMITE_ACOLHIMENTO,
			VALOR_PRINCIPAL,
			VALOR_MULTA,
			VALOR_JUROS,
			VALOR_TOTAL,
			OBSERVACAO_1,
			OBSERVACAO_2,
			OBSERVACAO_3,
			LOCAL_DOCUMENTO,
			CODIGO_BARRAS,
			DATA_HORA_GERACAO,
			STATUS
		};
		
		/**
		 * Alias form, e.g. "valor_total" becomes "das_valor_total". The table name "das" is short,
		 * so aliases here stay close to the bare column names.
		 */
		public static final String adicionarJoiner(String coluna) {
			return TABELA_DAS + "_" + coluna;
		}
		
		/**
		 * Qualified form, e.g. "mes_id" becomes "das.mes_id". This is the side a join to
		 * mes_apuracao._id would compare against.
		 */
		public static final String adicionarPrefixo(String coluna) {
			return TABELA_DAS + "." + coluna;
		}
		
		/**
		 * This gives one entry per element of COLUNAS, in the same order, in a new array on each
		 * call.
		 */
		public static final String[] getColunasQualificadas() {
			
			String[] colunasQualificadas = new String[COLUNAS.length];
			
			int indice = 0;
			for (String s : COLUNAS) {
				
				colunasQualificadas[indice++] = adicionarPrefixo(s);
				
			}
			
			return colunasQualificadas;
			
		}

	}	
}
