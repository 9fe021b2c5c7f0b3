/*
 * An empty interface; it declares no methods, so implementing it adds no behavior.
 */
package br.com.alvonia.pinpad.sagat.content.triagem;

public interface GUIShell {

}
