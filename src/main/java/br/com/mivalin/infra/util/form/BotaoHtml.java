/*
 * Describes one button to render: a label plus either a navigation path or an EL method expression
 * as its action, and whether it opens in a new window. Each constructor fills only the path or
 * only the method, and isExpressionMethod later tells which kind of action the button carries.
 */
package br.com.mivalin.infra.util.form;

import com.sun.faces.taglib.html_basic.CommandButtonTag;

import javax.el.MethodExpression;

public class BotaoHtml {
    private String codigo;
    private String texto;
    private String caminho;
    private MethodExpression metodo;
    /**
     * Set only by the constructors; the two-argument ones leave it false.
     */
    private boolean mostrarPopup;
    private CommandButtonTag commandButton;

    public CommandButtonTag getCommandButton() {
        return commandButton;
    }

    public void setCommandButton(CommandButtonTag commandButton) {
        this.commandButton = commandButton;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTexto() {
        return texto;
    }

    public String getCaminho() {
        return caminho;
    }

    public MethodExpression getMetodo() {
        return metodo;
    }

    public void setMetodo(MethodExpression metodo) {
        this.metodo = metodo;
    }

    public BotaoHtml(String texto, String caminho) {
        this.texto = texto;
        this.caminho = caminho;
        mostrarPopup = false;
    }

    public BotaoHtml(String texto, String caminho, boolean mostrarPopup) {
        this.texto = texto;
        this.caminho = caminho;
        this.mostrarPopup = mostrarPopup;
    }

    public BotaoHtml(String texto, MethodExpression metodo) {
        this.texto = texto;
        this.metodo = metodo;
        mostrarPopup = false;
    }

    public BotaoHtml(String texto, MethodExpression metodo, boolean mostrarPopup) {
        this.texto = texto;
        this.metodo = metodo;
        this.mostrarPopup = mostrarPopup;
    }

    /**
     * True whenever metodo is non-null, so calling setMetodo on a button built with a path turns
     * it into a method button.
     */
    public boolean isExpressionMethod() {
        if (metodo != null) {
            return true;
        }

        return false;
    }

    /**
     * Maps the popup flag to an HTML target: "_blank" opens a new window, "_self" stays in the
     * current one.
     */
    public String getLinhaPopup() {
        if (mostrarPopup) {
            return "_blank";
        } else {
            return "_self";
        }
    }
}
