// Replacement MEI web service (stubs/server): the answers to the app's calls under /servicos-rfb/
// (paths, bodies and reply keys as the app's URLConnectionUtil and MeiAPI use them), computed from
// DadosMei and the tokenGov header. Calls only the signed-in MEI may make take the CNPJ from the
// token. Refusals follow each reply's form: a codigoRetorno in a 200 reply where the app reads
// one, otherwise an HTTP status >= 400 with a JSON body.
package br.gov.miterio.receita.stubs.server;

import br.gov.miterio.receita.stubs.server.DadosMei.Empresa;
import br.gov.miterio.receita.stubs.server.DadosMei.OpcaoDebAuto;
import br.gov.miterio.receita.stubs.server.DadosMei.Pagamento;
import br.gov.miterio.receita.stubs.server.DadosMei.Pedido;
import br.gov.miterio.receita.stubs.server.DadosMei.Processo;
import br.gov.miterio.receita.stubs.server.DadosMei.ValoresPA;
import br.gov.miterio.receita.stubs.server.ServidorMei.Requisicao;
import br.gov.miterio.receita.stubs.server.ServidorMei.Resposta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ServicoMei {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String[] SITUACOES = {"", "Liquidado", "Devedor", "A vencer", "Não optante"};
    static final String SESSAO = "Sessão gov.br expirada ou inválida. Entre novamente com sua conta gov.br.";
    static final String SO_MEI = "Serviço disponível somente para o MEI da conta gov.br conectada.";
    static final String NAO_ENCONTRADO = "CNPJ não encontrado.";
    /** A CNPJ without mask: 12 letters or digits, then 2 check digits. */
    static final String CNPJ = "[0-9A-Z]{12}\\d{2}";
    static final String SEM_PAGAMENTOS = "Não há pagamentos com valores disponíveis nesse PA";

    private final DadosMei dados;
    private final TokenGovBR tokens;
    private long proximoDocumento = 1;

    ServicoMei(DadosMei dados, TokenGovBR tokens) {
        this.dados = dados;
        this.tokens = tokens;
    }

    synchronized Resposta atender(Requisicao r) {
        String[] c = r.caminho;
        TokenGovBR.Sessao s = tokens.validar(r.cabecalho("tokenGov"));
        if (c.length == 2 && c[0].equals("ConsultaCNPJ") && r.metodo.equals("GET")) {
            return consultaCnpj(s, c[1]);
        }
        if (c.length < 2 || !c[0].equals("mei")) {
            return erro(404, "04", "Serviço não encontrado: " + String.join("/", c));
        }
        String rota = r.metodo + " " + c[1] + (c.length == 3 && c[1].equals("certificado") ? "/" + c[2] : "");
        boolean doisParametros = c.length == 4;
        JsonObject b = r.corpo;
        switch (rota) {
            case "GET versao":
                return versao(r.cabecalho("versao_app"));
            case "GET consultarPendencia":
                return pendencias(s, "true".equals(r.query.get("pdf")));
            case "GET consultarOpcoesDebAuto":
                return opcoesDebAuto(s);
            case "POST incluirOpcaoDebAuto":
                return gravarDebAuto(s, b, r.ip, false);
            case "POST alterarOpcaoDebAuto":
                return gravarDebAuto(s, b, r.ip, true);
            case "POST desativarOpcaoDebAuto":
                return desativarDebAuto(s, b);
            case "GET consultarBancosHabilitados":
                return s == null ? erro(401, "10", SESSAO) : ok(dados.bancosDebitoAutomatico);
            case "POST consultarDadosSimei":
                return dadosSimei(s, texto(b, "cnpjCompleto"));
            case "POST consultarDasnSimei":
                return dasn(s, texto(b, "cnpj"), texto(b, "pa"), null);
            case "POST consultarDasnSimeiAno":
                return dasn(s, texto(b, "cnpj"), null, texto(b, "anoCalendario"));
            case "POST consultarUltimaApuracao":
                return ultimaApuracao(s, texto(b, "cnpj"), texto(b, "pa"));
            case "POST listarAnosCalendarios":
                return anosCalendarios(s, texto(b, "cnpjCompleto"));
            case "POST consultarDadosIncidenciaTributaria":
                return incidencia(s, texto(b, "cnpjCompleto"));
            case "POST listarApuracao":
                return doisParametros ? apuracao(s, c[2], c[3], new JsonArray()) : erro(404, "04", "Use listarApuracao/{cnpj}/{ano}");
            case "POST recalcularApuracao":
                return doisParametros ? apuracao(s, c[2], c[3], array(b, "pa-agrupado-recalculo"))
                        : erro(404, "04", "Use recalcularApuracao/{cnpj}/{ano}");
            case "POST emitirDasConsolidado":
                return doisParametros ? dasConsolidado(s, c[2], b, r.cabecalho("h-captcha-response"))
                        : erro(404, "04", "Use emitirDasConsolidado/{cnpj ou ano}/{ano ou mês}");
            case "POST emitirDASPendencia":
                return dasPendencia(s, b);
            case "POST consultaDocumentoPorCaracteristicas":
                return pagamentos(s, b.has("caracteristicas") ? b.getAsJsonObject("caracteristicas") : new JsonObject());
            case "GET certificado/download":
                return ccmei(s, false);
            case "GET certificado/qrcode":
                return ccmei(s, true);
            case "POST bancos":
                return s == null ? ok(entreposto("10", SESSAO))
                        : ok(com(entreposto("00", null), "bancos", dados.bancosRestituicao));
            case "POST listarPedidos":
                return pedidos(s, texto(b, "cnpj"));
            case "POST consultarPedido":
                return pedido(s, numero(b, "nrPedido"));
            case "POST receberPedido":
                return receberPedido(s, b);
            case "POST alterarDadosBancarios":
                return alterarDadosBancarios(s, b);
            default:
                return erro(404, "04", "Serviço não encontrado: " + r.metodo + " " + String.join("/", c));
        }
    }

    // ---------------------------------------------------------------- version, company, SIMEI

    /**
     * 401 (the app's forced update) when versao_app is below the data file's minimum; its body is
     * plain text, since the app shows the body as the message.
     */
    private Resposta versao(String versaoApp) {
        if (versaoApp == null || compararVersoes(versaoApp, dados.versaoMinima) < 0) {
            return new Resposta(401, "Esta versão do aplicativo não é mais aceita. Atualize para a versão "
                    + dados.versaoMinima + " ou posterior.");
        }
        return ok(json("versaoMinima", dados.versaoMinima, "versaoApp", versaoApp));
    }

    static int compararVersoes(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private Resposta consultaCnpj(TokenGovBR.Sessao s, String cnpj) {
        if (s == null) return ok(entreposto("10", SESSAO));
        if (!cnpj.matches(CNPJ)) return ok(entreposto("01", "CNPJ inválido: informe os 14 caracteres."));
        Empresa e = dados.empresa(cnpj);
        if (e == null) return ok(json("codigoRetorno", "03"));
        Map<String, Object> r = entreposto("00", "Sucesso");
        return ok(com(r, "cnpj", e.cnpj, "razaoSocial", e.nomeEmpresarial, "nomeEmpresarial", e.nomeEmpresarial,
                "nomeFantasia", e.nomeFantasia, "logradouro", e.logradouro, "numero", e.numero,
                "complemento", e.complemento, "bairro", e.bairro, "cep", e.cep, "municipio", e.municipio, "uf", e.uf,
                "telefones", e.telefones, "correioEletronico", e.correioEletronico, "capitalSocial", e.capitalSocial,
                "naturezaJuridica", e.naturezaJuridica, "cnaeprincipal", e.cnaePrincipal,
                "situacaoCadastral", e.situacaoCadastral, "codigoSituacao", "02", "matrizFilial", "MATRIZ",
                "enteFederativo", "", "situacaoSimplesNacional", simplesNacional(e), "situacaoSimei", simei(e)));
    }

    private String simei(Empresa e) {
        return dados.optanteHoje(e) ? "Optante pelo SIMEI" : "NÃO optante pelo SIMEI";
    }

    private String simplesNacional(Empresa e) {
        return dados.optanteHoje(e) || e.simplesNacional ? "Optante pelo Simples Nacional" : "NÃO optante pelo Simples Nacional";
    }

    /** Refusals of the calls whose reply carries CodigoMensagemRetorno (AppMeiDados). */
    private Resposta dadosRecusa(TokenGovBR.Sessao s) {
        if (s == null) return ok(json("codigoRetorno", "10", "mensagemRetorno", SESSAO));
        return ok(json("codigoRetorno", "03", "mensagemRetorno", NAO_ENCONTRADO, "CodigoMensagemRetorno", "23001",
                "TextoMensagemRetorno", NAO_ENCONTRADO, "Message", NAO_ENCONTRADO));
    }

    private Resposta dadosSimei(TokenGovBR.Sessao s, String cnpj) {
        Empresa e = dados.empresa(cnpj);
        if (s == null || e == null) return dadosRecusa(s);
        List<Object> periodos = new ArrayList<>();
        for (DadosMei.Periodo p : e.periodosSimei) {
            periodos.add(json("DataInicial", p.inicio.replace("-", ""), "DataFinal", p.fim == null ? null : p.fim.replace("-", "")));
        }
        return ok(json("codigoRetorno", "00", "CodigoMensagemRetorno", "00000", "Cnpj", e.cnpj,
                "SituacaoSIMEI", simei(e), "SituacaoSimplesNacional", simplesNacional(e), "PeriodosOpcao", periodos));
    }

    private Resposta anosCalendarios(TokenGovBR.Sessao s, String cnpj) {
        Empresa e = dados.empresa(cnpj);
        if (s == null || e == null) return dadosRecusa(s);
        List<Object> anos = new ArrayList<>();
        for (int ano = LocalDate.now().getYear(); ano >= dados.anoInicial(e); ano--) {
            boolean optante = false;
            for (YearMonth pa : dados.meses(ano)) optante |= dados.optante(e, pa);
            String bloqueio = dados.bloqueioDas(e, ano);
            if (optante) anos.add(json("AnoCalendario", String.valueOf(ano),
                    "MensagemBloqueioDasnsimeiNaoEntregue", bloqueio == null ? "" : bloqueio));
        }
        return ok(json("codigoRetorno", "00", "CodigoMensagemRetorno", "00000", "AnosCalendarios", anos));
    }

    /** Values of the current month, or of the last month the company was optante (code 23004). */
    private Resposta incidencia(TokenGovBR.Sessao s, String cnpj) {
        Empresa e = dados.empresa(cnpj);
        if (s == null || e == null) return dadosRecusa(s);
        YearMonth pa = YearMonth.now();
        while (!dados.optante(e, pa) && pa.getYear() >= dados.anoInicial(e)) pa = pa.minusMonths(1);
        Map<Integer, BigDecimal> v = dados.optante(e, pa) ? dados.valoresMensais(e, pa.getYear()) : new LinkedHashMap<>();
        BigDecimal icms = v.getOrDefault(DadosMei.ICMS, BigDecimal.ZERO), iss = v.getOrDefault(DadosMei.ISS, BigDecimal.ZERO);
        BigDecimal inss = v.getOrDefault(DadosMei.INSS, BigDecimal.ZERO);
        boolean optante = dados.optanteHoje(e);
        return ok(json("codigoRetorno", "00", "CodigoMensagemRetorno", optante ? "00000" : "23004",
                "TextoMensagemRetorno", optante ? null : "O CNPJ não é optante pelo SIMEI na data atual.",
                "ValorICMS", icms, "ValorISS", iss, "ValorINSS", inss, "ValorTotalDevido", icms.add(iss).add(inss),
                "AliquotaAplicadaINSS", 5.0));
    }

    // ---------------------------------------------------------------- DASN, assessments, DAS

    private Resposta dasn(TokenGovBR.Sessao s, String cnpj, String pa, String anoCalendario) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Empresa e = dados.empresa(cnpj);
        if (e == null) return ok(entreposto("03", NAO_ENCONTRADO));
        String ano = pa != null ? pa.substring(0, Math.min(4, pa.length())) : anoCalendario;
        if (ano == null || !ano.matches("\\d{4}") || (pa != null && !pa.matches("\\d{6}"))) {
            return ok(entreposto("01", "Período inválido."));
        }
        String transmissao = e.dasn.get(ano);
        LocalDate prazo = DadosMei.prazoDasn(Integer.parseInt(ano));
        Map<String, Object> r = com(entreposto("00", null), "Transmitida", transmissao != null,
                "PrazoEntrega", !LocalDate.now().isAfter(prazo),
                "TipoSituacao", transmissao != null ? "Transmitida" : "Não transmitida");
        if (pa != null) return ok(com(r, "Cnpj", e.cnpj, "PA", pa));
        return ok(com(r, "CNPJ", e.cnpj, "AnoCalendario", Integer.parseInt(ano), "DataPrazoEntrega", prazo.toString(),
                "DataTransmissao", transmissao));
    }

    private Resposta ultimaApuracao(TokenGovBR.Sessao s, String cnpj, String pa) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Empresa e = dados.empresa(cnpj);
        if (e == null) return ok(entreposto("03", NAO_ENCONTRADO));
        if (pa == null || !pa.matches("\\d{6}")) return ok(entreposto("01", "Período inválido."));
        boolean apurado = dados.optante(e, DadosMei.pa(pa));
        return ok(com(entreposto("00", null), "Cnpj", e.cnpj, "PA", pa, "Apurado", apurado,
                "ValorINSS", apurado ? dados.valoresMensais(e, Integer.parseInt(pa.substring(0, 4))).get(DadosMei.INSS)
                        : BigDecimal.ZERO));
    }

    /** listarApuracao, or recalcularApuracao: the PAs sent with "beneficio-inss" true are assessed without INSS. */
    private Resposta apuracao(TokenGovBR.Sessao s, String cnpj, String ano, JsonArray recalculo) {
        if (s == null) return erro(401, "10", SESSAO);
        Empresa e = dados.empresa(cnpj);
        if (e == null || !ano.matches("\\d{4}")) {
            return ok(json("mensagem-erro", json("codigo", e == null ? "03" : "01", "texto", e == null ? NAO_ENCONTRADO : "Ano inválido.")));
        }
        String bloqueio = dados.bloqueioDas(e, Integer.parseInt(ano));
        List<Object> resumo = new ArrayList<>();
        for (YearMonth pa : dados.meses(Integer.parseInt(ano))) {
            boolean semInss = false;
            for (JsonElement item : recalculo) {
                JsonObject p = item.getAsJsonObject();
                if (DadosMei.pa(pa).equals(texto(p, "pa")) && "true".equals(texto(p, "beneficio-inss"))) semInss = true;
            }
            resumo.add(resumoPA(dados.valores(e, pa, LocalDate.now(), semInss), bloqueio));
        }
        return ok(json("ano-calendario", ano, "cnpj", e.cnpj, "resumo-pa", resumo,
                "mensagem-alerta", bloqueio == null ? null : List.of(json("codigo", "DASN", "texto", bloqueio))));
    }

    private Map<String, Object> resumoPA(ValoresPA v, String bloqueio) {
        boolean emitivel = (v.situacao == 2 || v.situacao == 3) && bloqueio == null;
        List<Object> detalhamento = new ArrayList<>();
        for (int receita : new int[]{DadosMei.ICMS, DadosMei.ISS, DadosMei.INSS}) {
            detalhamento.add(json("nome-tributo", DadosMei.nomeReceita(receita),
                    "valor", v.principal.getOrDefault(receita, BigDecimal.ZERO.setScale(2)), "descricao", DadosMei.nomeReceita(receita)));
        }
        return json("pa", DadosMei.pa(v.pa),
                "checkbox-pa", json("checked", false, "disabled", !emitivel, "seleciona-todos", emitivel),
                "checkbox-beneficio-inss", json("checked", false, "disabled", !emitivel),
                "pa-agrupado-emissao", List.of(DadosMei.pa(v.pa)),
                "resumo-pa-detalhamento", List.of(json(
                        "situacao", json("codigo", v.situacao, "descricao", SITUACOES[v.situacao]),
                        "valores-pa", json("valor-principal", v.totalPrincipal(), "valor-multa", v.multa,
                                "valor-juros", v.juros, "valor-total", v.total(), "valor-principal-detalhamento", detalhamento),
                        "datas-pa", json("data-vencimento", v.vencimento.toString()))));
    }

    /** emitirDasConsolidado/{cnpj}/{ano}, or /{ano}/{mês} for the signed-in MEI: a DAS for the chosen PAs. */
    private Resposta dasConsolidado(TokenGovBR.Sessao s, String a, JsonObject b, String captcha) {
        // Any non-blank h-captcha-response header is accepted here, because this stub never sends
        // the token to hCaptcha. A service that really uses hCaptcha verifies each token with
        // hCaptcha's siteverify endpoint and refuses any token that fails that check.
        if (captcha == null || captcha.isBlank()) {
            return new Resposta(400, GSON.toJson(json("mensagem-erro", json("codigo", "CAPTCHA", "texto", "Resolva o hCaptcha para emitir o DAS."))));
        }
        if (s == null) return erro(401, "10", SESSAO);
        Empresa e = dados.empresa(a.matches(CNPJ) ? a : s.cnpj);
        if (e == null) return ok(json("mensagem-erro", json("codigo", "03", "texto", NAO_ENCONTRADO)));
        List<ValoresPA> valores = new ArrayList<>();
        for (JsonElement item : array(b, "pa-agrupado-emissao")) {
            JsonObject pa = item.getAsJsonObject();
            String periodo = texto(pa, "pa");
            if (periodo == null || !periodo.matches("\\d{6}")) return mensagemErro("01", "Período inválido: " + periodo);
            ValoresPA v = dados.valores(e, DadosMei.pa(periodo), LocalDate.now(),
                    pa.has("beneficio-inss") && pa.get("beneficio-inss").getAsBoolean());
            String bloqueio = dados.bloqueioDas(e, v.pa.getYear());
            if (v.situacao != 2 && v.situacao != 3) {
                return mensagemErro("02", "O PA " + mesAno(v.pa) + " não pode ser emitido: " + SITUACOES[v.situacao] + ".");
            }
            if (bloqueio != null) return mensagemErro("05", bloqueio);
            valores.add(v);
        }
        if (valores.isEmpty()) return mensagemErro("01", "Selecione ao menos um período de apuração.");
        String[] das = das(e, valores);
        List<Object> resumo = new ArrayList<>();
        for (ValoresPA v : valores) resumo.add(resumoPA(v, null));
        return ok(json("ano-calendario", String.valueOf(valores.get(0).pa.getYear()), "cnpj", e.cnpj,
                "arquivo-pdf", json("tipo-documento", "PDF", "nome-arquivo", "DAS-PGMEI-" + e.cnpj + "-" + das[0] + ".pdf",
                        "conteudo", das[1]), "resumo-pa", resumo));
    }

    private static Resposta mensagemErro(String codigo, String texto) {
        return ok(json("mensagem-erro", json("codigo", codigo, "texto", texto)));
    }

    /** Builds a DAS: {document number, Base64 PDF}. Its QR code in the footer is the Pix payment text. */
    private String[] das(Empresa e, List<ValoresPA> valores) {
        LocalDate hoje = LocalDate.now();
        String numero = String.format("07%02d%03d%07d", hoje.getYear() % 100, hoje.getDayOfYear(), proximoDocumento++);
        LocalDate pagarAte = null;
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        List<String> linhas = new ArrayList<>();
        linhas.add("CNPJ: " + cnpjFormatado(e.cnpj) + "    Nome empresarial: " + e.nomeEmpresarial);
        linhas.add("Número do documento: " + numero);
        linhas.add("");
        linhas.add("Período de apuração | Vencimento | Principal | Multa | Juros | Total");
        for (ValoresPA v : valores) {
            LocalDate limite = v.situacao == 2 ? YearMonth.now().atEndOfMonth() : v.vencimento;
            pagarAte = pagarAte == null || limite.isBefore(pagarAte) ? limite : pagarAte;
            total = total.add(v.total());
            linhas.add(mesAno(v.pa) + " | " + v.vencimento.format(BR) + " | " + moeda(v.totalPrincipal()) + " | "
                    + moeda(v.multa) + " | " + moeda(v.juros) + " | " + moeda(v.total()));
        }
        linhas.add("");
        linhas.add("Pagar este documento até: " + pagarAte.format(BR));
        linhas.add("Valor total do documento: " + moeda(total));
        linhas.add("Pague com Pix lendo o QR code abaixo.");
        String pix = Documentos.pix(UUID.nameUUIDFromBytes(numero.getBytes()).toString(), numero, total);
        byte[] pdf = Documentos.pdf("Documento de Arrecadação do Simples Nacional - DAS MEI", linhas, pix);
        return new String[]{numero, Base64.getEncoder().encodeToString(pdf)};
    }

    // ---------------------------------------------------------------- signed-in MEI: debts, CCMEI

    /** The signed-in account's MEI, or null when the token names none. */
    private Empresa meiDaConta(TokenGovBR.Sessao s) {
        return s == null || s.cnpj == null || s.cnpj.isEmpty() ? null : dados.empresa(s.cnpj);
    }

    private Resposta pendencias(TokenGovBR.Sessao s, boolean pdf) {
        if (s == null) return erro(401, "10", SESSAO);
        Empresa e = meiDaConta(s);
        if (e == null) return erro(403, "02", SO_MEI);
        List<Object> cobranca = new ArrayList<>();
        Map<String, List<Object>> porProcesso = new LinkedHashMap<>();
        List<String> linhas = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (YearMonth pa : dados.debitos(e)) {
            ValoresPA v = dados.valores(e, pa, LocalDate.now(), false);
            Processo processo = dados.processo(e, pa);
            (processo == null ? cobranca : porProcesso.computeIfAbsent(processo.numero, n -> new ArrayList<>())).add(debito(v));
            linhas.add(mesAno(pa) + " | vencimento " + v.vencimento.format(BR) + " | " + moeda(v.total())
                    + (processo == null ? "" : " | processo " + processoFormatado(processo.numero)));
            total = total.add(v.total());
        }
        List<Object> processos = new ArrayList<>();
        porProcesso.forEach((numero, debitos) -> processos.add(json("numero-processo", numero,
                "numero-processo-formatado", processoFormatado(numero), "debito", debitos)));
        List<Object> parcelamentos = new ArrayList<>();
        for (DadosMei.Parcelamento p : e.parcelamentos) {
            parcelamentos.add(json("modalidade", p.modalidade, "numero-pedido", p.numeroPedido,
                    "parcela-em-atraso", p.parcelasEmAtraso, "situacao", p.situacao));
            linhas.add("Parcelamento " + p.numeroPedido + " (" + p.situacao + "), parcelas em atraso: "
                    + String.join(", ", p.parcelasEmAtraso));
        }
        List<String> dasn = dados.dasnNaoEntregue(e);
        if (!dasn.isEmpty()) linhas.add("DASN-SIMEI não entregue: " + String.join(", ", dasn));
        Map<String, Object> r = json("dasnsimei-nao-entregue", dasn, "parcelamento", parcelamentos,
                "debito-cobranca", json("debito", cobranca), "debito-processo", processos);
        if (pdf) {
            linhas.add(0, "CNPJ: " + cnpjFormatado(e.cnpj) + "    Nome empresarial: " + e.nomeEmpresarial);
            linhas.add(1, "Situação em " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
            linhas.add(2, "");
            linhas.add("");
            linhas.add(linhas.size() > 4 ? "Total dos DAS em aberto: " + moeda(total) : "Não há pendências.");
            com(r, "tipo-documento", "PDF", "nome-arquivo", "Pendencias-" + e.cnpj + "-"
                            + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ".pdf",
                    "conteudo", Base64.getEncoder().encodeToString(Documentos.pdf("Relatório de pendências do MEI", linhas, null)));
        }
        return ok(r);
    }

    private Map<String, Object> debito(ValoresPA v) {
        String pa = DadosMei.pa(v.pa);
        return json("pa", pa, "extensao-receita", "1", "data-vencimento", v.vencimento.toString(), "situacao", "Devedor",
                "valor-declarado", v.totalPrincipal(), "valor-principal", v.totalPrincipal(), "valor-multa", v.multa,
                "valor-juros", v.juros, "valor-total", v.total(),
                "valor-tributo-detalhado", json("ICMS", v.principal.get(DadosMei.ICMS), "ISS", v.principal.get(DadosMei.ISS),
                        "INSS", v.principal.get(DadosMei.INSS)),
                "tag", List.of(), "pa-agrupado-emissao", List.of(json("pa", pa, "extensao-receita", "1",
                        "beneficio-inss", false, "quota", false)));
    }

    /** emitirDASPendencia: a DAS for debts of one process ("numero-processo"), or of the plain collection. */
    private Resposta dasPendencia(TokenGovBR.Sessao s, JsonObject b) {
        if (s == null) return erro(401, "10", SESSAO);
        Empresa e = meiDaConta(s);
        if (e == null) return erro(403, "02", SO_MEI);
        String numeroProcesso = texto(b, "numero-processo");
        List<ValoresPA> valores = new ArrayList<>();
        for (JsonElement item : array(b, "lista-pa-agrupado-emissao")) {
            String pa = texto(item.getAsJsonObject(), "pa");
            YearMonth periodo = pa != null && pa.matches("\\d{6}") ? DadosMei.pa(pa) : null;
            Processo processo = periodo == null ? null : dados.processo(e, periodo);
            boolean doGrupo = processo == null ? numeroProcesso == null || numeroProcesso.isEmpty()
                    : processo.numero.equals(numeroProcesso);
            if (periodo == null || !dados.debitos(e).contains(periodo) || !doGrupo) {
                return ok(json("Message", "O PA " + pa + " não é débito em aberto deste grupo de cobrança."));
            }
            valores.add(dados.valores(e, periodo, LocalDate.now(), false));
        }
        if (valores.isEmpty()) return ok(json("Message", "Selecione ao menos um débito."));
        String[] das = das(e, valores);
        return ok(json("tipo-documento", "PDF", "nome-arquivo", "DAS-" + e.cnpj + "-" + das[0] + ".pdf", "conteudo", das[1]));
    }

    /** Refusals come as 200 with the return fields, which the CCMEI screen shows. */
    private Resposta ccmei(TokenGovBR.Sessao s, boolean soQrCode) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Empresa e = meiDaConta(s);
        if (e == null) return ok(entreposto("02", SO_MEI));
        String verificacao = "CCMEI " + cnpjFormatado(e.cnpj) + " " + e.nomeEmpresarial + " - " + e.situacaoCadastral
                + " - " + simei(e) + " - consultado em " + LocalDate.now().format(BR);
        if (soQrCode) {
            return ok(json("codigoRetorno", "00", "cnpj", e.cnpj,
                    "qrCode", Base64.getEncoder().encodeToString(Documentos.png(verificacao, 300))));
        }
        DadosMei.Periodo inicio = e.periodosSimei.isEmpty() ? null : e.periodosSimei.get(e.periodosSimei.size() - 1);
        List<String> linhas = List.of(
                "Nome empresarial: " + e.nomeEmpresarial,
                "Nome do empresário: " + s.nome + "    CPF: " + s.cpf.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4"),
                "CNPJ: " + cnpjFormatado(e.cnpj) + "    Nome fantasia: " + e.nomeFantasia,
                "Capital social: R$ " + e.capitalSocial + "    Início das atividades: " + LocalDate.parse(e.dataAbertura).format(BR),
                "Endereço: " + e.logradouro + ", " + e.numero + " " + e.complemento + " - " + e.bairro + " - "
                        + e.municipio + "/" + e.uf + " - CEP " + e.cep,
                "Atividade principal: " + e.cnaePrincipal,
                "Situação cadastral: " + e.situacaoCadastral + "    " + simei(e)
                        + (inicio == null ? "" : " desde " + LocalDate.parse(inicio.inicio).format(BR)),
                "",
                "Emitido em " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        byte[] pdf = Documentos.pdf("Certificado da Condição de Microempreendedor Individual", linhas, verificacao);
        return ok(json("codigoRetorno", "00", "nomeArquivo", "CCMEI-" + e.cnpj + ".pdf",
                "pdf", Base64.getEncoder().encodeToString(pdf)));
    }

    // ---------------------------------------------------------------- automatic debit

    private Resposta opcoesDebAuto(TokenGovBR.Sessao s) {
        if (s == null) return erro(401, "10", SESSAO);
        Empresa e = meiDaConta(s);
        if (e == null) return erro(403, "02", SO_MEI);
        List<Object> opcoes = new ArrayList<>();
        for (OpcaoDebAuto o : e.opcoesDebAuto) opcoes.add(opcaoJson(e, o));
        return ok(opcoes);
    }

    private OpcaoDebAuto opcaoAtiva(Empresa e, Long id) {
        for (OpcaoDebAuto o : e.opcoesDebAuto) {
            if (o.status == 1 && (id == null || o.id == id)) return o;
        }
        return null;
    }

    /** incluirOpcaoDebAuto (no active option yet) and alterarOpcaoDebAuto (of the active one). */
    private Resposta gravarDebAuto(TokenGovBR.Sessao s, JsonObject b, byte[] ip, boolean alterar) {
        if (s == null) return ok(json("codigoRetorno", "10", "mensagemRetorno", SESSAO));
        Empresa e = meiDaConta(s);
        if (e == null) return ok(json("codigoRetorno", "02", "mensagemRetorno", SO_MEI));
        OpcaoDebAuto o = opcaoAtiva(e, alterar ? numero(b, "idOpcaoDebAuto") : null);
        if (alterar && o == null) {
            return ok(json("codigoRetorno", "03", "mensagemRetorno", "Opção de débito automático ativa não encontrada."));
        }
        if (!alterar && o != null) {
            return ok(json("codigoRetorno", "05", "mensagemRetorno", "Já existe opção de débito automático ativa para este CNPJ."));
        }
        String codigoBanco = b.has("banco") ? texto(b.getAsJsonObject("banco"), "codigo") : null;
        if (bancoHabilitado(codigoBanco) == null) return ok(json("codigoRetorno", "01", "mensagemRetorno", "Banco não habilitado para débito automático."));
        Long agencia = numero(b, "nrAgencia");
        String conta = texto(b, "nrConta");
        if (agencia == null || agencia <= 0 || conta == null || !conta.matches("\\d{2,13}")) {
            return ok(json("codigoRetorno", "01", "mensagemRetorno", "Informe agência e conta (somente números)."));
        }
        if (o == null) {
            o = new OpcaoDebAuto();
            o.id = dados.proximaOpcao++;
            o.dataInicio = LocalDateTime.now().format(DATA_HORA);
            o.status = 1;
            e.opcoesDebAuto.add(o);
        }
        o.banco = codigoBanco;
        o.nrAgencia = agencia.intValue();
        o.nrConta = conta;
        o.inTitularConta = b.has("inTitularConta") && b.get("inTitularConta").getAsBoolean();
        o.dddTelefone = numero(b, "dddTelefone") == null ? null : numero(b, "dddTelefone").intValue();
        o.nrTelefone = numero(b, "nrTelefone") == null ? null : numero(b, "nrTelefone").intValue();
        o.cpf = s.cpf;
        o.nrTerminal = String.format("%02X%02X%02X%02X", ip[ip.length - 4], ip[ip.length - 3], ip[ip.length - 2], ip[ip.length - 1]);
        return ok(opcaoJson(e, o));
    }

    private Resposta desativarDebAuto(TokenGovBR.Sessao s, JsonObject b) {
        if (s == null) return ok(json("codigoRetorno", "10", "mensagemRetorno", SESSAO));
        Empresa e = meiDaConta(s);
        if (e == null) return ok(json("codigoRetorno", "02", "mensagemRetorno", SO_MEI));
        Long id = numero(b, "idOpcaoDebAuto");
        OpcaoDebAuto o = id == null ? null : opcaoAtiva(e, id);
        if (o == null) return ok(json("codigoRetorno", "03", "mensagemRetorno", "Opção de débito automático ativa não encontrada."));
        o.status = 2;
        return ok(opcaoJson(e, o));
    }

    private JsonObject bancoHabilitado(String codigo) {
        for (JsonObject banco : dados.bancosDebitoAutomatico) {
            if (banco.get("codigo").getAsString().equals(codigo)) return banco;
        }
        return null;
    }

    private Map<String, Object> opcaoJson(Empresa e, OpcaoDebAuto o) {
        return json("codigoRetorno", "00", "dataInicio", o.dataInicio,
                "dddTelefone", o.dddTelefone, "nrTelefone", o.nrTelefone,
                "domicilioBancarioBean", json("id", o.id, "banco", bancoHabilitado(o.banco), "nrAgencia", o.nrAgencia, "nrConta", o.nrConta),
                "especieDebAutoBean", json("codigo", 1, "descricao", "DAS - Microempreendedor Individual", "diaVcto", 20,
                        "exigeReferencia", false, "permiteTitularNaoContribuinte", true, "inTpContribuinte", 2),
                "id", o.id, "inTitularConta", o.inTitularConta, "nrCPFResponsavel", o.cpf,
                "nrReferencia", Long.parseLong(e.cnpj.substring(0, 8)),
                "optanteBean", json("cnpjBean", json("nrBase", e.cnpj.substring(0, 8), "nrEstab", e.cnpj.substring(8, 12))),
                "status", o.status, "usuarioBean", json("nrCPF", o.cpf == null ? null : Long.valueOf(o.cpf), "nrTerminal", o.nrTerminal));
    }

    // ---------------------------------------------------------------- payments and refunds

    /** consultaDocumentoPorCaracteristicas: the DAS payments of the signed-in MEI in a PA range. */
    private Resposta pagamentos(TokenGovBR.Sessao s, JsonObject c) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Empresa e = dados.empresa(texto(c, "cnpj"));
        if (e == null) return ok(entreposto("03", NAO_ENCONTRADO));
        if (e != meiDaConta(s)) return ok(entreposto("02", SO_MEI));
        String inicial = texto(c, "periodoApuracaoInicial"), fim = texto(c, "periodoApuracaoFinal");
        if (inicial == null || fim == null || !inicial.matches("\\d{4}-\\d{2}.*") || !fim.matches("\\d{4}-\\d{2}.*")) {
            return ok(entreposto("01", "Período de apuração inválido."));
        }
        String de = inicial.substring(0, 7).replace("-", ""), ate = fim.substring(0, 7).replace("-", "");
        List<Object> documentos = new ArrayList<>();
        for (Pagamento p : e.pagamentos) {
            if (p.pa.compareTo(de) >= 0 && p.pa.compareTo(ate) <= 0) documentos.add(documento(e, p));
        }
        if (documentos.isEmpty()) return ok(com(entreposto("99", SEM_PAGAMENTOS), "exception", SEM_PAGAMENTOS));
        return ok(com(entreposto("00", null), "documentoArrecadacao", documentos));
    }

    private Map<String, Object> documento(Empresa e, Pagamento p) {
        YearMonth pa = DadosMei.pa(p.pa);
        String arrecadacao = p.data + "T10:00:00", vencimento = DadosMei.vencimento(pa) + "T00:00:00";
        BigDecimal total = BigDecimal.ZERO.setScale(2), saldo = BigDecimal.ZERO.setScale(2);
        List<Object> fracoes = new ArrayList<>();
        int sequencial = 1;
        for (Map.Entry<Integer, BigDecimal> v : p.valor.entrySet()) {
            total = total.add(v.getValue());
            saldo = saldo.add(p.saldo.get(v.getKey()));
            fracoes.add(json("sequencialFracao", sequencial++, "numeroDocumento", p.doc, "valor", v.getValue(),
                    "valorSaldo", p.saldo.get(v.getKey()), "receita", json("receitaCodigo", v.getKey(),
                            "receitaNome", DadosMei.nomeReceita(v.getKey()), "extensaoReceitaCodigo", 1,
                            "extensaoReceitaTexto", "SIMEI")));
        }
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        return json("numeroDocumento", p.doc, "ni", e.cnpj, "periodoApuracao", p.pa, "dataArrecadacao", arrecadacao,
                "dataVencimento", vencimento, "valorTotal", total, "valorSaldoPrincipal", saldo, "valorSaldoMulta", zero,
                "valorSaldoJuros", zero, "sistemaGerador", json("sistemaGeradorCodigo", 1, "sistemaGeradorDescricao", "PGMEI"),
                "condicaoDocumento", json("condicaoCodigo", 1, "condicaoDescricao", "Arrecadado"),
                "desmembramentos", List.of(json("sequencialDesmembramento", 1, "periodoApuracao", p.pa,
                        "dataVencimento", vencimento, "valorPrincipal", total, "valorMulta", zero, "valorJuros", zero,
                        "valorTotal", total, "valorSaldoPrincipal", saldo, "valorSaldoMulta", zero, "valorSaldoJuros", zero,
                        "fracoes", fracoes)));
    }

    private Resposta pedidos(TokenGovBR.Sessao s, String cnpj) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Empresa e = dados.empresa(cnpj);
        if (e == null || e != meiDaConta(s)) return ok(entreposto(e == null ? "03" : "02", e == null ? NAO_ENCONTRADO : SO_MEI));
        List<Object> pedidos = new ArrayList<>();
        for (Pedido p : e.pedidosRestituicao) pedidos.add(pedidoJson(e, p));
        return ok(com(entreposto("00", null), "pedidos", pedidos));
    }

    private Map<String, Object> pedidoJson(Empresa e, Pedido p) {
        Pagamento pagamento = dados.pagamento(e, p.nrDAS);
        BigDecimal valor = BigDecimal.ZERO.setScale(2);
        for (DadosMei.Tributo t : p.tributos) valor = valor.add(t.valorPedido);
        return json("nrPedido", p.nrPedido, "dataPedido", LocalDate.parse(p.dataPedido).format(BR), "nrDAS", p.nrDAS,
                "perArrecadacao", mesAno(DadosMei.pa(pagamento.pa)), "dtArrecadacao", LocalDate.parse(pagamento.data).format(BR),
                "sitPedido", p.sitPedido, "nrProcesso", processoFormatado(p.nrProcesso), "nrBanco", p.nrBanco,
                "nrAgencia", p.nrAgencia, "nrConta", p.nrConta, "tpConta", p.tpConta, "titularPF", p.titularPF,
                "podeAlterarDadosBancarios", p.podeAlterarDadosBancarios, "valor", valor);
    }

    /** A refund request of the signed-in MEI, or why not: {code, message} (null pedido found). */
    private Object[] pedidoDaConta(TokenGovBR.Sessao s, Long nrPedido) {
        Pedido p = nrPedido == null ? null : dados.pedido(nrPedido);
        if (p == null) return new Object[]{"03", "Pedido de restituição não encontrado."};
        if (dados.empresaDoPedido(p) != meiDaConta(s)) return new Object[]{"02", SO_MEI};
        return new Object[]{p};
    }

    private Resposta pedido(TokenGovBR.Sessao s, Long nrPedido) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Object[] achado = pedidoDaConta(s, nrPedido);
        if (achado.length == 2) return ok(entreposto((String) achado[0], (String) achado[1]));
        Pedido p = (Pedido) achado[0];
        Empresa e = dados.empresaDoPedido(p);
        Pagamento pagamento = dados.pagamento(e, p.nrDAS);
        List<Object> tributos = new ArrayList<>();
        BigDecimal deferido = null;
        for (DadosMei.Tributo t : p.tributos) {
            tributos.add(json("codigoReceita", t.codigoReceita, "nomeTributo", DadosMei.nomeReceita(t.codigoReceita),
                    "valorPagamento", pagamento.valor.get(t.codigoReceita), "valorPedido", t.valorPedido,
                    "valorDeferido", t.valorDeferido));
            if (t.valorDeferido != null) deferido = (deferido == null ? BigDecimal.ZERO : deferido).add(t.valorDeferido);
        }
        Map<String, Object> r = com(entreposto("00", null), "cnpjInteressado", e.cnpj);
        r.putAll(pedidoJson(e, p));
        com(r, "tributos", tributos, "valorRestituicao", deferido, "valorCompensacao", BigDecimal.ZERO.setScale(2));
        if (p.dataRestituicao != null) {
            com(r, "dataRestituicao", LocalDate.parse(p.dataRestituicao).format(BR), "nrBancoRestituicao", p.nrBanco,
                    "nrAgenciaRestituicao", p.nrAgencia, "nrContaRestituicao", Integer.parseInt(p.nrConta.replaceAll("\\D", "")),
                    "tpContaRestituicao", p.tpConta);
        }
        return ok(r);
    }

    /** Why the bank data of a request are not acceptable, or null. */
    private String recusaBancaria(JsonObject b) {
        Long banco = numero(b, "nrBanco"), agencia = numero(b, "nrAgencia");
        String conta = texto(b, "nrConta"), tipo = texto(b, "tpConta");
        boolean habilitado = false;
        for (JsonObject h : dados.bancosRestituicao) habilitado |= banco != null && h.get("codigo").getAsLong() == banco;
        if (!habilitado) return "Banco não habilitado para restituição.";
        if (agencia == null || agencia <= 0 || conta == null || !conta.matches("[\\d-]{2,15}") || tipo == null || tipo.equals("null")) {
            return "Informe agência, conta e tipo de conta.";
        }
        return null;
    }

    private Resposta receberPedido(TokenGovBR.Sessao s, JsonObject b) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Long cnpj = numero(b, "cnpjInteressado");
        Empresa e = meiDaConta(s);
        if (e == null || cnpj == null || !String.format("%014d", cnpj).equals(e.cnpj)) return ok(entreposto("02", SO_MEI));
        Long nrDAS = numero(b, "nrDAS");
        Pagamento pagamento = nrDAS == null ? null : dados.pagamento(e, nrDAS);
        if (pagamento == null) return ok(entreposto("03", "DAS não encontrado entre os pagamentos deste CNPJ."));
        String recusa = recusaBancaria(b);
        if (recusa != null) return ok(entreposto("01", recusa));
        List<DadosMei.Tributo> tributos = new ArrayList<>();
        for (JsonElement item : array(b, "tributos")) {
            JsonObject tributo = item.getAsJsonObject();
            Long sequencial = numero(tributo, "sqDesdobramento"), receita = numero(tributo, "codigoReceita");
            String valor = texto(tributo, "valorPedido");
            BigDecimal saldo = receita == null ? null : pagamento.saldo.get(receita.intValue());
            DadosMei.Tributo t = new DadosMei.Tributo();
            t.valorPedido = valor == null || !valor.matches("[\\d.E+-]+") ? null
                    : new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP);
            if (!Long.valueOf(1).equals(sequencial) || saldo == null || t.valorPedido == null
                    || t.valorPedido.signum() <= 0 || saldo.compareTo(t.valorPedido) < 0) {
                return ok(entreposto("04", "Valor pedido maior que o saldo disponível do pagamento"
                        + (receita == null ? "." : " (receita " + receita + ").")));
            }
            t.codigoReceita = receita.intValue();
            tributos.add(t);
        }
        if (tributos.isEmpty()) return ok(entreposto("01", "Informe ao menos um tributo a restituir."));
        for (DadosMei.Tributo t : tributos) dados.abater(e, nrDAS, t.codigoReceita, t.valorPedido);
        Pedido p = new Pedido();
        p.nrPedido = dados.proximoId++;
        p.nrDAS = nrDAS;
        p.dataPedido = LocalDate.now().toString();
        p.sitPedido = "Em análise";
        p.nrProcesso = String.format("10010%06d%d%02d", p.nrPedido % 1000000, LocalDate.now().getYear(), p.nrPedido % 97);
        p.tributos = tributos;
        p.titularPF = b.has("beneficiarioPF") && b.get("beneficiarioPF").isJsonPrimitive() && b.get("beneficiarioPF").getAsBoolean();
        p.podeAlterarDadosBancarios = true;
        dadosBancarios(p, b);
        e.pedidosRestituicao.add(p);
        return ok(com(entreposto("00", "Pedido de restituição recebido."), "nrPedido", String.valueOf(p.nrPedido),
                "nrProcesso", processoFormatado(p.nrProcesso)));
    }

    private void dadosBancarios(Pedido p, JsonObject b) {
        p.nrBanco = numero(b, "nrBanco").intValue();
        p.nrAgencia = numero(b, "nrAgencia").intValue();
        p.nrConta = texto(b, "nrConta");
        p.tpConta = texto(b, "tpConta");
    }

    private Resposta alterarDadosBancarios(TokenGovBR.Sessao s, JsonObject b) {
        if (s == null) return ok(entreposto("10", SESSAO));
        Object[] achado = pedidoDaConta(s, numero(b, "nrPedido"));
        if (achado.length == 2) return ok(entreposto((String) achado[0], (String) achado[1]));
        Pedido p = (Pedido) achado[0];
        if (!p.podeAlterarDadosBancarios) return ok(entreposto("05", "Os dados bancários deste pedido não podem mais ser alterados."));
        String recusa = recusaBancaria(b);
        if (recusa != null) return ok(entreposto("01", recusa));
        dadosBancarios(p, b);
        return ok(com(entreposto("00", "Dados bancários alterados."), "nrPedido", String.valueOf(p.nrPedido)));
    }

    // ---------------------------------------------------------------- helpers

    static Resposta ok(Object corpo) {
        return new Resposta(200, GSON.toJson(corpo));
    }

    /** An HTTP error with a non-empty JSON body (the app reads it from getErrorStream). */
    static Resposta erro(int status, String codigo, String mensagem) {
        return new Resposta(status, GSON.toJson(json("codigoRetorno", codigo, "mensagemRetorno", mensagem)));
    }

    /** The return fields every "entreposto" reply carries. */
    private static Map<String, Object> entreposto(String codigo, String mensagem) {
        LocalDateTime agora = LocalDateTime.now();
        return json("codigoRetorno", codigo, "mensagemRetorno", mensagem,
                "dataConsulta", agora.format(BR), "horaConsulta", agora.format(HORA));
    }

    /** An ordered JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> json(Object... pares) {
        return com(new LinkedHashMap<>(), pares);
    }

    static Map<String, Object> com(Map<String, Object> objeto, Object... pares) {
        for (int i = 0; i < pares.length; i += 2) {
            if (pares[i + 1] != null) objeto.put((String) pares[i], pares[i + 1]);
        }
        return objeto;
    }

    static String texto(JsonObject o, String chave) {
        JsonElement v = o.get(chave);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static Long numero(JsonObject o, String chave) {
        String v = texto(o, chave);
        return v == null || !v.trim().matches("-?\\d+") ? null : Long.parseLong(v.trim());
    }

    static JsonArray array(JsonObject o, String chave) {
        JsonElement v = o.get(chave);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    static String cnpjFormatado(String cnpj) {
        return cnpj.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
    }

    static String processoFormatado(String numero) {
        return numero.replaceFirst("(\\d{5})(\\d{6})(\\d{4})(\\d{2})", "$1.$2/$3-$4");
    }

    static String mesAno(YearMonth pa) {
        return String.format("%02d/%d", pa.getMonthValue(), pa.getYear());
    }

    static String moeda(BigDecimal valor) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", valor);
    }
}
