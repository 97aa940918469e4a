package br.com.mivalin.infra.util.rotinas;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Formatador {
    /**
     * Currency pattern with two decimals. Negatives take a leading minus sign.
     */
    private static final String FORMATO_MOEDA = "###,##0.00;-###,##0.00";
    public static final String FORMATO_MOEDA_ALIQUOTA = "###,##0.0000;-###,##0.0000";

    /**
     * Uses pt-BR symbols, so "." groups thousands and "," separates decimals.
     */
    private static DecimalFormat formatadorMoeda = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("pt",
            "BR"));
    private static NumberFormat formatador = NumberFormat.getInstance();

    static {
        formatadorMoeda.applyPattern(FORMATO_MOEDA);
    }

    /**
     * Método que formata um telefone, qualquer que seja
     * @param ddd
     * @param telefone
     * @return
     */
    public static String formatarTelefone(String ddd, String telefone) {
        return new StringBuilder("(").append(ddd).append(") ").append(telefone).toString();
    }

    /**
     * Método responsável por formatar o CPF. Recebe um CPF, e o seu
     * tamanho deve ser preenchido com "0" caso menor que 11. Coloca "-" após o 9º caracter e "." tanto no 3º como no
     * 6º caracter. Ao final, retornara uma String.
     * @param cpf
     * @return
     */
    public static String formatarCpf(String cpf) {
        // Inserts run from the highest index to the lowest so earlier positions are not shifted.
        // For example, "12345678901" becomes "123.456.789-01".
        cpf = complementarZeros(cpf, 11);
        StringBuffer cpfFormatado = new StringBuffer(cpf);
        cpfFormatado.insert(9, '-');
        cpfFormatado.insert(6, '.');
        cpfFormatado.insert(3, '.');
        return cpfFormatado.toString();
    }

    /**
     * Método responsável por formatar o CNPJ. Recebe um CNPJ, e o seu
     * tamanho deve ser preenchido com "0" caso menor que 14. Coloca "-" após o 12º caracter, "/" após o 8º e "." após
     * o 2º e o 5º. Ao final, retornara uma String.
     * @param cnpj
     * @return
     */
    public static String formatarCnpj(String cnpj) {
        // Input shorter than 14 characters is left-padded with zeros. For example,
        // "12345678000195" becomes "12.345.678/0001-95".
        cnpj = complementarZeros(cnpj, 14);
        StringBuffer cnpjFormatado = new StringBuffer(cnpj);
        cnpjFormatado.insert(12, '-');
        cnpjFormatado.insert(8, '/');
        cnpjFormatado.insert(5, '.');
        cnpjFormatado.insert(2, '.');
        return cnpjFormatado.toString();
    }

    /**
     * Método utilizado para complementar os números adicionando zeros antes de numeros de CPF/CNPJ. Sua implementação
     * se dá da seguinte forma: Ele Recebe um numero qualquer, e o seu tamanho. Ao final será retornado o numero com
     * zeros adicionados na frente, caso ele seja menor que o tamanho passado como parametro.
     * @param dado
     * @param tamanho
     * @return
     */
    public static String complementarZeros(String dado, int tamanho) {
        // Input already at or above tamanho is returned unchanged, never truncated. For example,
        // ("123", 5) gives "00123". A null dado throws NullPointerException.
        String dadoFormatado = dado;
        String complemento = "";
        if (dado.length() < tamanho) {
            for (int i = 0; i < tamanho - dado.length(); i++) {
                complemento += "0";
            }
            dadoFormatado = complemento + dado;
            return dadoFormatado;
        }
        return dadoFormatado;
    }

    /**
     * Pads to 9 characters, then adds separators. For example, "123456789" becomes "12.345678-9".
     */
    public static String formatarInscricaoEstadual(String inscricaoEstadual) {
        inscricaoEstadual = complementarZeros(inscricaoEstadual, 9);
        StringBuffer inscricaoEstadualFormatada = new StringBuffer(inscricaoEstadual);
        inscricaoEstadualFormatada.insert(8, '-');
        inscricaoEstadualFormatada.insert(2, '.');
        return inscricaoEstadualFormatada.toString();
    }

    /**
     * Only strings of exactly 9 characters get separators; others are returned as they are. For
     * example, "123456789" becomes "1234-5/67-89".
     */
    public static String formatarCnae(String cnae) {
        if (cnae == null) {
            return null;
        }
        StringBuffer cnaeFormatado = new StringBuffer(cnae);
        if (cnae.length() == 9) {
            cnaeFormatado.insert(7, '-');
            cnaeFormatado.insert(5, '/');
            cnaeFormatado.insert(4, '-');
        }
        return cnaeFormatado.toString();
    }

    /**
     * Parses with the default-locale formatter and keeps only the integer part via longValue.
     * Unparseable input returns null instead of throwing.
     */
    public static synchronized BigDecimal formatarNumerico(String valor) {
        BigDecimal valorBanco = null;
        if (valor != null) {
            try {
                long valorLong = formatador.parse(valor).longValue();
                valorBanco = new BigDecimal(valorLong);
            } catch (Exception ex) {
                valorBanco = null;
            }
        }

        return valorBanco;
    }

    /**
     * Método para formatar uma String no formato moeda Brasileiro para o formato Double(ponto) para que possa ser
     * inserido no banco de dados
     * @param valor
     * @return BigDecimal
     */
    public static synchronized BigDecimal formatarMoedaBancoDados(String valor) {
        BigDecimal valorBanco = null;
        if (valor != null) {
            try {
                // With pt-BR, "1.234,56" parses to 1234.56. The value passes through a double, so
                // the BigDecimal carries the double's exact binary value, not the decimal text.
                // Parse failure returns null.
                double valorDouble = formatadorMoeda.parse(valor).doubleValue();
                valorBanco = new BigDecimal(valorDouble);
            } catch (Exception ex) {
                valorBanco = null;
            }
        }

        return valorBanco;
    }

    public static String formatarMoeda(BigDecimal valor) {
        return formatarMoeda(valor, FORMATO_MOEDA);

    }

    /**
     * applyPattern changes the shared static formatter. The pattern stays in effect for later
     * calls, including parsing in formatarMoedaBancoDados, until another pattern is applied. A
     * null valor returns null.
     */
    public static synchronized String formatarMoeda(BigDecimal valor, String pattern) {
        String valorFormatado = null;

        formatadorMoeda.applyPattern(pattern);

        if (valor != null) {
            try {
                valorFormatado = formatadorMoeda.format(valor);
            } catch (Exception ex) {
                valorFormatado = null;
            }
        }

        return valorFormatado;
    }

    /**
     * Método para formatar o número do processo
     * @param numeroProcesso
     * @return
     */
    public static String formatarNumeroProcesso(String numeroProcesso) {
        // Pads to 13 characters, then inserts from the right. For example, "1234567890123" becomes
        // "123-456789/0123".
        numeroProcesso = complementarZeros(numeroProcesso, 13);
        StringBuffer numeroProcessoFormatado = new StringBuffer(numeroProcesso);
        if (numeroProcesso != null && numeroProcesso.length() == 13) {
            numeroProcessoFormatado.insert(9, '/');
            numeroProcessoFormatado.insert(3, '-');
        }
        return numeroProcessoFormatado.toString();
    }

    /**
     * Método para formatar o código de verificação da nfse
     * @param codigoVerificacao
     * @return
     */
    public static String formatarCodigoVerificacaoNfse(String codigoVerificacao) {
        // Groups the text in blocks of 4 joined by "." with no trailing dot. For example,
        // "ABCDEFGHIJ" becomes "ABCD.EFGH.IJ" and "ABCDEFGH" becomes "ABCD.EFGH". Input of 4
        // characters or fewer is returned whole.
        String s = "";
        int i;
        for (i = 4; i < codigoVerificacao.length(); i = i + 4) {
            s = s + codigoVerificacao.substring(i - 4, i) + ".";
        }
        s = s + codigoVerificacao.substring(i - 4);
        return s;
    }

    /**
     * Método para retirar os caracteres especiais dos parametros
     * @param texto
     * @return
     */
    public static String retiraCaracteresEspeciais(String texto) {
        if (texto != null) {
            // Keeps digits, whitespace and Unicode letters, including accented ones. Everything
            // else is removed.
            texto = texto.replaceAll("[^0-9\\s\\p{L}]", "");
        }
        return texto;
    }

}
