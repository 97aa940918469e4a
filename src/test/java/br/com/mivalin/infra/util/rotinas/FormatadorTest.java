/*
 * Checks Formatador on several kinds of text: masks for documents, CNAE, process numbers and
 * verification codes, pt-BR money formatting and parsing, and removal of special characters. It
 * also checks that money formatting stays correct while another thread formats with the rate
 * pattern.
 */
package br.com.mivalin.infra.util.rotinas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class FormatadorTest {

	@Test
	public void documentosComZerosAEsquerda() {
		// Short numbers are padded with leading zeros to the full document length before masking,
		// so the ten CPF digits become 01234567890.
		assertEquals("012.345.678-90", Formatador.formatarCpf("1234567890"));
		assertEquals("01.222.333/0001-81", Formatador.formatarCnpj("1222333000181"));
		assertEquals("01.234567-8", Formatador.formatarInscricaoEstadual("12345678"));
	}

	@Test
	public void cnaeSoComNoveCaracteres() {
		assertEquals("1234-5/67-89", Formatador.formatarCnae("123456789"));
		// Only nine characters get the CNAE mask; other lengths come back unchanged, and null
		// stays null.
		assertEquals("12345", Formatador.formatarCnae("12345"));
		assertNull(Formatador.formatarCnae(null));
	}

	@Test
	public void moedaEmPtBrIdaEVolta() {
		assertEquals("1.234,50", Formatador.formatarMoeda(new BigDecimal("1234.5")));
		assertEquals("-0,75", Formatador.formatarMoeda(new BigDecimal("-0.75")));
		// Parsing reads the dot as the thousands separator and the comma as the decimal mark; text
		// that is not a number gives null instead of throwing.
		assertEquals(1234.56, Formatador.formatarMoedaBancoDados("1.234,56").doubleValue(), 0);
		assertNull(Formatador.formatarMoedaBancoDados("abc"));
	}

	@Test
	public void moedaEAliquotaAoMesmoTempo() throws Exception {
		// While this thread formats with the rate pattern, the main loop keeps asserting the
		// default money format, so the assertion fails if one call's pattern leaks into the other.
		Thread aliquota = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				Formatador.formatarMoeda(BigDecimal.ONE, Formatador.FORMATO_MOEDA_ALIQUOTA);
			}
		});
		aliquota.start();
		// The loop ends when the other thread finishes its 20000 calls, so the check runs for as
		// long as both threads overlap.
		while (aliquota.isAlive()) {
			assertEquals("1.234,50", Formatador.formatarMoeda(new BigDecimal("1234.5")));
		}
	}

	@Test
	public void processoECodigoDeVerificacao() {
		// Twelve digits split as 3-6/4. Codes are grouped in fours with dots, and a shorter last
		// group is kept as it is, with no trailing dot.
		assertEquals("012-345678/9012", Formatador.formatarNumeroProcesso("123456789012"));
		assertEquals("ABCD.EFGH.IJ", Formatador.formatarCodigoVerificacaoNfse("ABCDEFGHIJ"));
		assertEquals("ABCD.EFGH", Formatador.formatarCodigoVerificacaoNfse("ABCDEFGH"));
	}

	@Test
	public void caracteresEspeciais() {
		// Letters (accented ones included), digits and spaces stay, while the hyphen, slash and
		// exclamation mark are dropped, leaving two spaces where the hyphen stood.
		assertEquals("São Paulo  SP01", Formatador.retiraCaracteresEspeciais("São Paulo - SP/01!"));
	}
}
