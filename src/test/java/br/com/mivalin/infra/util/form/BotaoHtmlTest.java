/*
 * Checks that a BotaoHtml built from a page path is not an expression-method button and, with the
 * flag true, targets _blank, while one built from a MethodExpression is a method button targeting
 * _self.
 */
package br.com.mivalin.infra.util.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import javax.el.MethodExpression;

import org.junit.Test;

public class BotaoHtmlTest {

	@Test
	public void botaoPorCaminhoOuPorMetodo() {
		BotaoHtml caminho = new BotaoHtml("Abrir", "pagina.jsf", true);
		assertFalse(caminho.isExpressionMethod());
		assertEquals("_blank", caminho.getLinhaPopup());
		BotaoHtml metodo = new BotaoHtml("Salvar", mock(MethodExpression.class));
		assertTrue(metodo.isExpressionMethod());
		assertEquals("_self", metodo.getLinhaPopup());
	}
}
