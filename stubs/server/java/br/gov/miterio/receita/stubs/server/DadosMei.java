// Replacement MEI web service (stubs/server): the data of mei-dados.json and the rules computed from
// them (SIMEI periods, values and situation of each PA, debts, DASN, payments and their balances).
// Also holds the state the service changes: automatic-debit options and refund requests.
package br.gov.miterio.receita.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DadosMei {

    /** Receitas of a DAS MEI; 151 is the one the app reads as INSS. */
    public static final int INSS = 151, ICMS = 152, ISS = 153;
    static final BigDecimal CEM = new BigDecimal("100");

    public String versaoMinima;
    String clientId;
    Conta conta;
    Map<String, BigDecimal> salarioMinimo = new TreeMap<>();
    List<JsonObject> bancosDebitoAutomatico = new ArrayList<>();
    List<JsonObject> bancosRestituicao = new ArrayList<>();
    List<Empresa> empresas = new ArrayList<>();

    transient long proximoId = 1, proximaOpcao = 1;

    static class Conta {
        String cpf, nome, selo, cnpj;
    }

    static class Periodo {
        String inicio, fim;
    }

    static class Processo {
        String numero;
        List<String> pas = new ArrayList<>();
    }

    static class Parcelamento {
        String modalidade, numeroPedido, situacao;
        List<String> parcelasEmAtraso = new ArrayList<>();
    }

    static class Pagamento {
        long doc;
        String pa, data;
        transient Map<Integer, BigDecimal> valor, saldo;
    }

    static class Tributo {
        long sqDesdobramento = 1;
        int codigoReceita;
        BigDecimal valorPedido, valorDeferido;
    }

    static class Pedido {
        long nrPedido, nrDAS;
        String dataPedido, sitPedido, nrProcesso, nrConta, tpConta, dataRestituicao;
        int nrBanco, nrAgencia;
        boolean titularPF, podeAlterarDadosBancarios;
        List<Tributo> tributos = new ArrayList<>();
    }

    /** An automatic-debit option; banco is the code of an enabled bank, status 1 active, 2 deactivated. */
    static class OpcaoDebAuto {
        long id;
        String dataInicio, banco, nrConta, nrTerminal, cpf;
        Integer dddTelefone, nrTelefone;
        boolean inTitularConta;
        int nrAgencia, status;
    }

    static class Empresa {
        String cnpj, nomeEmpresarial, nomeFantasia, naturezaJuridica, cnaePrincipal, dataAbertura, situacaoCadastral;
        String logradouro, numero, complemento, bairro, cep, municipio, uf, correioEletronico, capitalSocial;
        List<String> telefones = new ArrayList<>();
        List<Periodo> periodosSimei = new ArrayList<>();
        boolean simplesNacional, icms, iss;
        List<Pagamento> pagamentos = new ArrayList<>();
        List<Processo> processos = new ArrayList<>();
        List<Parcelamento> parcelamentos = new ArrayList<>();
        Map<String, String> dasn = new TreeMap<>();
        List<Pedido> pedidosRestituicao = new ArrayList<>();
        List<OpcaoDebAuto> opcoesDebAuto = new ArrayList<>();
    }

    /** A PA's values and situation on a given day (principal by receita, fine and interest if late). */
    static class ValoresPA {
        YearMonth pa;
        int situacao;
        Map<Integer, BigDecimal> principal = new TreeMap<>();
        BigDecimal multa = BigDecimal.ZERO.setScale(2), juros = BigDecimal.ZERO.setScale(2);
        LocalDate vencimento;

        BigDecimal totalPrincipal() {
            return principal.values().stream().reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
        }

        BigDecimal total() {
            return totalPrincipal().add(multa).add(juros);
        }
    }

    public static DadosMei carregar() {
        try (InputStream in = DadosMei.class.getResourceAsStream("/mei-dados.json")) {
            DadosMei dados = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), DadosMei.class);
            for (Empresa e : dados.empresas) {
                dados.calcularSaldos(e);
                for (OpcaoDebAuto o : e.opcoesDebAuto) dados.proximaOpcao = Math.max(dados.proximaOpcao, o.id + 1);
                for (Pedido p : e.pedidosRestituicao) {
                    dados.proximoId = Math.max(dados.proximoId, p.nrPedido + 1);
                    for (Tributo t : p.tributos) {
                        dados.abater(e, p.nrDAS, t.codigoReceita, t.valorPedido);
                    }
                }
            }
            return dados;
        } catch (Exception e) {
            throw new IllegalStateException("mei-dados.json ilegível", e);
        }
    }

    Empresa empresa(String cnpj) {
        String semMascara = cnpj == null ? "" : cnpj.replaceAll("[./-]", "").toUpperCase();
        for (Empresa e : empresas) {
            if (e.cnpj.equals(semMascara)) return e;
        }
        return null;
    }

    static YearMonth pa(String yyyyMM) {
        return YearMonth.of(Integer.parseInt(yyyyMM.substring(0, 4)), Integer.parseInt(yyyyMM.substring(4, 6)));
    }

    static String pa(YearMonth pa) {
        return String.format("%04d%02d", pa.getYear(), pa.getMonthValue());
    }

    static LocalDate vencimento(YearMonth pa) {
        return pa.plusMonths(1).atDay(20);
    }

    boolean optante(Empresa e, YearMonth pa) {
        for (Periodo p : e.periodosSimei) {
            if (!YearMonth.from(LocalDate.parse(p.inicio)).isAfter(pa)
                    && (p.fim == null || !YearMonth.from(LocalDate.parse(p.fim)).isBefore(pa))) {
                return true;
            }
        }
        return false;
    }

    boolean optanteHoje(Empresa e) {
        return optante(e, YearMonth.now());
    }

    /** DAS values of one month of the year: INSS 5% of the minimum wage, ICMS 1.00, ISS 5.00. */
    Map<Integer, BigDecimal> valoresMensais(Empresa e, int ano) {
        BigDecimal salario = null;
        for (Map.Entry<String, BigDecimal> s : salarioMinimo.entrySet()) {
            if (Integer.parseInt(s.getKey()) <= ano) salario = s.getValue();
        }
        Map<Integer, BigDecimal> valores = new TreeMap<>();
        valores.put(INSS, salario.multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.HALF_UP));
        if (e.icms) valores.put(ICMS, new BigDecimal("1.00"));
        if (e.iss) valores.put(ISS, new BigDecimal("5.00"));
        return valores;
    }

    boolean pago(Empresa e, YearMonth pa) {
        for (Pagamento p : e.pagamentos) {
            if (p.pa.equals(pa(pa))) return true;
        }
        return false;
    }

    /** Situation codes of the app's SituacaoApuracao: 1 liquidado, 2 devedor, 3 a vencer, 4 não optante. */
    int situacao(Empresa e, YearMonth pa) {
        if (!optante(e, pa)) return 4;
        if (pago(e, pa)) return 1;
        return vencimento(pa).isBefore(LocalDate.now()) ? 2 : 3;
    }

    /**
     * A PA's values on day "em": nothing due when not optante, no INSS when the MEI had an INSS
     * benefit (semInss); if late, fine 0.33% a day up to 20% and interest 1% a month after the due month.
     */
    ValoresPA valores(Empresa e, YearMonth pa, LocalDate em, boolean semInss) {
        ValoresPA v = new ValoresPA();
        v.pa = pa;
        v.situacao = situacao(e, pa);
        v.vencimento = vencimento(pa);
        if (v.situacao != 4) v.principal = valoresMensais(e, pa.getYear());
        if (semInss) v.principal.remove(INSS);
        long dias = ChronoUnit.DAYS.between(v.vencimento, em);
        if (v.situacao == 2 && dias > 0) {
            BigDecimal principal = v.totalPrincipal();
            BigDecimal taxaMulta = new BigDecimal("0.33").multiply(BigDecimal.valueOf(dias)).min(new BigDecimal("20"));
            v.multa = principal.multiply(taxaMulta).divide(CEM, 2, RoundingMode.HALF_UP);
            long meses = Math.max(1, ChronoUnit.MONTHS.between(YearMonth.from(v.vencimento), YearMonth.from(em)));
            v.juros = principal.multiply(BigDecimal.valueOf(meses)).divide(CEM, 2, RoundingMode.HALF_UP);
        }
        return v;
    }

    /** Months of a calendar year the service lists: all of a past year, up to this month of the current one. */
    List<YearMonth> meses(int ano) {
        List<YearMonth> meses = new ArrayList<>();
        YearMonth agora = YearMonth.now();
        for (int m = 1; m <= 12 && !YearMonth.of(ano, m).isAfter(agora); m++) {
            meses.add(YearMonth.of(ano, m));
        }
        return meses;
    }

    /** Debts (optante PAs past due and unpaid), oldest first. */
    List<YearMonth> debitos(Empresa e) {
        List<YearMonth> debitos = new ArrayList<>();
        for (int ano = anoInicial(e); ano <= LocalDate.now().getYear(); ano++) {
            for (YearMonth pa : meses(ano)) {
                if (situacao(e, pa) == 2) debitos.add(pa);
            }
        }
        return debitos;
    }

    Processo processo(Empresa e, YearMonth pa) {
        for (Processo p : e.processos) {
            if (p.pas.contains(pa(pa))) return p;
        }
        return null;
    }

    int anoInicial(Empresa e) {
        int ano = LocalDate.now().getYear();
        for (Periodo p : e.periodosSimei) {
            ano = Math.min(ano, LocalDate.parse(p.inicio).getYear());
        }
        return ano;
    }

    static LocalDate prazoDasn(int ano) {
        return LocalDate.of(ano + 1, 5, 31);
    }

    /** Years with an optante month whose DASN-SIMEI deadline passed without a declaration. */
    List<String> dasnNaoEntregue(Empresa e) {
        List<String> anos = new ArrayList<>();
        for (int ano = anoInicial(e); ano < LocalDate.now().getYear(); ano++) {
            boolean optanteNoAno = false;
            for (int m = 1; m <= 12; m++) optanteNoAno |= optante(e, YearMonth.of(ano, m));
            if (optanteNoAno && !e.dasn.containsKey(String.valueOf(ano)) && prazoDasn(ano).isBefore(LocalDate.now())) {
                anos.add(String.valueOf(ano));
            }
        }
        return anos;
    }

    /** Why DAS of a year cannot be issued (an earlier DASN-SIMEI missing), or null. */
    String bloqueioDas(Empresa e, int ano) {
        for (String faltando : dasnNaoEntregue(e)) {
            if (Integer.parseInt(faltando) < ano) {
                return "A DASN-SIMEI do ano-calendário " + faltando + " não foi entregue. "
                        + "Transmita a declaração para emitir o DAS de " + ano + ".";
            }
        }
        return null;
    }

    /** The first payment of a PA settles it; every later one is left entirely as balance. */
    void calcularSaldos(Empresa e) {
        List<String> quitados = new ArrayList<>();
        for (Pagamento p : e.pagamentos) {
            YearMonth pa = pa(p.pa);
            if (p.data == null) p.data = pa.plusMonths(1).atDay(15).toString();
            p.valor = valoresMensais(e, pa.getYear());
            p.saldo = new TreeMap<>();
            for (Map.Entry<Integer, BigDecimal> v : p.valor.entrySet()) {
                p.saldo.put(v.getKey(), quitados.contains(p.pa) ? v.getValue() : BigDecimal.ZERO.setScale(2));
            }
            quitados.add(p.pa);
        }
    }

    Pagamento pagamento(Empresa e, long doc) {
        for (Pagamento p : e.pagamentos) {
            if (p.doc == doc) return p;
        }
        return null;
    }

    /** Takes a refund from a payment's balance; false when there is not that much left. */
    boolean abater(Empresa e, long doc, int receita, BigDecimal valor) {
        Pagamento p = pagamento(e, doc);
        if (p == null || !p.saldo.containsKey(receita) || valor == null || valor.signum() <= 0
                || p.saldo.get(receita).compareTo(valor) < 0) {
            return false;
        }
        p.saldo.put(receita, p.saldo.get(receita).subtract(valor));
        return true;
    }

    Pedido pedido(long nrPedido) {
        for (Empresa e : empresas) {
            for (Pedido p : e.pedidosRestituicao) {
                if (p.nrPedido == nrPedido) return p;
            }
        }
        return null;
    }

    Empresa empresaDoPedido(Pedido pedido) {
        for (Empresa e : empresas) {
            if (e.pedidosRestituicao.contains(pedido)) return e;
        }
        return null;
    }

    static String nomeReceita(int receita) {
        return receita == INSS ? "INSS" : receita == ICMS ? "ICMS" : "ISS";
    }
}
