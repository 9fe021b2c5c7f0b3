/*
 * Shared constants for the application: version strings, alert colours, window and layout sizes,
 * font sizes, Portuguese interface labels and panel titles, test status messages, and numeric
 * codes for test results and test kinds. FULL_WIDTH and FULL_HEIGHT are fixed when the class
 * loads, based on Util.isLinux, so they differ by platform but never change during a run. Loading
 * this class therefore also reads the os.name system property.
 */
package br.com.alvonia.pinpad.sagat.util.constant;

import br.com.alvonia.pinpad.sagat.util.Util;

import java.awt.Color;

public class Constant {
	/**
	 * The three version strings are independent; nothing here links them, so each one must be
	 * updated separately.
	 */
	public static final String MRK_VERSION_NUMBER = "1.1.1";
	public static final String BUILD_VERSION_NUMBER = "2.14.0";
	public static final String SPLASH_SCREEN_VERSION_NUMBER = "1.1";
	/**
	 * Colours are given as red, green and blue components, each from 0 to 255.
	 */
	public static final Color RED_ALERT_COLOR = new Color(200, 0, 11);
	public static final Color ORANGE_ALERT_COLOR = new Color(255, 89, 0);
	public static final Color GREEN_ALERT_COLOR = new Color(57, 128, 12);
	public static final Color BLACK_COLOR = new Color(0, 0, 0);

	public static final int DEFAULT_TOP_DISTANCE = 25;
	public static final int DEFAULT_VERT_DIST = 25;
	/**
	 * Non-Windows systems get 800 by 595 and Windows gets 790 by 590; the choice is made once,
	 * when this class is initialised.
	 */
	public static final int FULL_WIDTH = Util.isLinux() ? 800:790;
	public static final int FULL_HEIGHT = Util.isLinux() ?595:590;
	public static final int CONTENT_HEIGHT = 447;

	public static final int NUM_CHANGES_ON_TESTE_SIMPLES = 6;
	public static final int FONT_SIZE_10 = 10;
	public static final int FONT_SIZE_12 = 12;
	public static final int FONT_SIZE_14 = 14;
	public static final int FONT_SIZE_16 = 16;
	public static final int FONT_SIZE_18 = 18;
	
	public static final String ARIAL = "Arial";
	
	//labels
	public static final String ALVONIA = "Alvonia";
	public static final String SAGAT = "S.A.G.A.T.";
	public static final String SAGAT_FULLNAME = "Sistema de Apoio Alvonia A Testes";
	public static final String ALVONIA_DOWNLOAD_SOFTWARE = "Alvonia - Download do Software";
	public static final String COPYRIGHT = "Copyright \u00a9 2012 Exemplo Sistemas Ltda";
	
	public static final String ALVONIA_SITE = "www.pinpad-vendor.example";
	public static final String ALVONIA_LOGIN = "gertech_page//login.htm";
	public static final String ALVONIA_ESQUECEU_SENHA = "gertech_page//esqueceuSenha.htm";
	/**
	 * Text wrapped as UNDERLINED_START + text + UNDERLINED_END starts with an HTML tag, which
	 * makes a Swing label or button render it as underlined HTML.
	 */
	public static final String UNDERLINED_START = "<HTML><U>";
	public static final String UNDERLINED_END = "</U></HTML>";
	/**
	 * Image file-name suffixes for a button's normal, pressed and disabled states; a caller
	 * appends one to a base name, so base + NORMAL ends in -normal.png.
	 */
	public static final String NORMAL = "-normal.png";
	public static final String PRESSIONADO = "-press.png";
	public static final String DESABILITADO = "-desabilitado.png";
	
	//Window classes:
	public static final String TXT_DEFAULT_POPUP = "Aten\u00e7\u00e3o!";
	public static final String TXT_RESUMO_TRIAGEM = "Resumo da triagem";
	public static final String TXT_ERRO_TESTE = "Ocorreu um erro no teste.";
	public static final String TXT_PINPAD_VERIFICADO = "PIN PAD verificado com sucesso.";
	public static final String TXT_INFORMACAO_TESTE_SIMPLES = "Descreve o teste que est\u00e1 ocorrendo na hora.";
	
	/**
	 * The version numbers 4.4.1 and 4.5 are fixed inside the text rather than built from the
	 * version constants above, so they do not follow changes to those constants.
	 */
	public static final String TXT_VERSAO_DESATUALIZADA = "Sua vers\u00e3o \u00e9 4.4.1 e est\u00e1 desatualizada.";
	public static final String TXT_VERSAO_DISPONIVEL = "A nova vers\u00e3o 4.5 j\u00e1 est\u00e1 dispon\u00edvel!!!";
	public static final String TXT_VERSAO_ATUALIZADA = "Esta vers\u00e3o est\u00e1 atualizada.";
	public static final String TXT_DOWNLOAD_SOFTWARE = "Download do Software:";
	public static final String TXT_CADASTRO_MAQUINA = "Cadastro de M\u00e1quina";
	public static final String TXT_APELIDO = "Apelido";
	
	public static final String TXT_ESQUECEU_SENHA = "Esqueceu a senha?";
	public static final String TXT_ESQUECEU_CODIGO = "Esqueceu o c\u00f3digo?";
	public static final String TXT_PERMISSAO_ABRIR_BROWSER = "Permiss\u00e3o para abrir o browser";
	
	public static final String TXT_PIN_REGISTRADO = "PIN Registrado";
	public static final String TXT_PIN_CONECTADO = "PIN Conectado";
	public static final String TXT_CODIGO_DE_TROCA = "C\u00f3digo de Troca";
	
	public static final String TXT_NUMERO_DE_SERIE = "N\u00famero de s\u00e9rie";
	public static final String TXT_CODIGO = "C\u00f3digo";
	public static final String TXT_VERSAO = "Vers\u00e3o";
	public static final String TXT_BUILD = "Build";
	
	public static final String TXT_NUMERO_DO_LACRE = "N\u00famero do lacre";
	public static final String TXT_NUMERO_DO_GABINETE = "N\u00famero do gabinete";
	public static final String TXT_NUMERO_DO_CLIENTE = "N\u00famero do cliente";
	
	public static final String TXT_CODIGO_ANTIGO = "C\u00f3digo antigo";
	public static final String TXT_NOVO_CODIGO = "Novo c\u00f3digo";
	public static final String TXT_CONFIRMACAO_CODIGO = "Confirma\u00e7\u00e3o c\u00f3digo";
	
	/**
	 * Lorem ipsum filler made of two paragraphs separated by a blank line, from the two newline
	 * characters.
	 */
	public static final String TXT_DEFAULT_TEXT
		= "Lorem ipsum dolor sit amet, consectetur adipiscing elit. "
		+ "Aliquam ac tellus diam, eget adipiscing magna. Aenean vitae purus"
		+ " justo. Vestibulum ante ipsum primis in faucibus orci luctus et"
		+ " ultrices posuere cubilia Curae; Nunc mauris eros, rhoncus ut varius in,"
		+ " tincidunt non nibh. Phasellus dui orci, varius sit amet tempor a,"
		+ " tincidunt ut sapien. Sed viverra nibh bibendum nunc vulputate eget"
		+ " imperdiet libero commodo. Mauris accumsan vestibulum imperdiet."
		+ " Maecenas accumsan quam sit amet tortor vehicula iaculis.\n\n"
		+ "Vestibulum congue nunc ipsum. Phasellus gravida adipiscing libero, "
		+ "sit amet ornare diam faucibus a. Vestibulum ante ipsum primis in faucibus"
		+ " orci luctus et ultrices posuere cubilia Curae; Aenean aliquet facilisis"
		+ " massa, eleifend sodales arcu suscipit pharetra. Pellentesque habitant"
		+ " morbi tristique senectus et netus et malesuada fames ac turpis egestas.";
	
	public static final String TXT_LOGIN = "Login";
	public static final String TXT_CPF= "CPF";
	public static final String TXT_SENHA = "Senha";
	public static final String TXT_OK = "Ok";
	
	public static final String TXT_CANCELAR = "Cancelar";
	public static final String TXT_REFAZER = "Refazer";
	public static final String TXT_ENTRAR = "Entrar";
	public static final String TXT_BAIXAR = "Baixar";
	
	public static final String TXT_TESTAR = "Testar";
	public static final String TXT_FINALIZAR = "Finalizar";
	
	public static final String TXT_DISPLAY = "Display";
	public static final String TXT_CARTAO_MAGNETICO = "Cart\u00e3o Magn\u00e9tico";
	public static final String TXT_LED = "Led";
	public static final String TXT_SMARTCARD = "Smart Card";
	public static final String TXT_TECLADO = "Teclado";
	public static final String TXT_SAMCARD = "SamCard";
	public static final String TXT_INFORMATIONS = "Informa\u00e7\u00f5es";
	
	//panel titles
	public static final String TITLE_START_PANEL 		 = "BEM VINDO AO S.A.G.A.T.";
	public static final String TITLE_TESTES_SIMPLES 	 = "Teste Simples";
	public static final String TITLE_TESTES_ESPECIFICOS  = "Teste Espec\u00edfico";
	public static final String TITLE_ASSOCIAR_PINPAD 	 = "Associar PIN PAD";
	public static final String TITLE_TRIAGEM 			 = "Triagem";
	public static final String TITLE_ATUALIZACAO 		 = "Atualiza\u00e7\u00e3o";
	public static final String TITLE_MENU_CADASTROS 	 = "Cadastros";
	public static final String TITLE_MENU_AJUDA 		 = "Ajuda - FAQ";
	public static final String TITLE_MENU_SOBRE 		 = "Sobre o S.A.G.A.T.";
	public static final String TITLE_MENU_ATUALIZACAO    = "Atualiza\u00e7\u00e3o do S.A.G.A.T.";

	//BTN SIZES
	public static final String BTN_SIZE_DOUBLED  = "Doubled";
	/**
	 * Button sizes are chosen by string, so matching depends on exact spelling and case.
	 */
	public static final String BTN_SIZE_NORMAL   = "Normal";

	// test status
	public static final String TXT_TESTANDO_DISPLAY = "----- TESTE ----                Testando Display";
	public static final String TXT_TESTANDO_LED = "----- TESTE ----                  Testando LED";
	public static final String TXT_TESTANDO_CARTAO_MAGNETICO = "----- TESTE ----                    Testando    Cart\u00e3o Magn\u00e9tico";
	public static final String TXT_TESTANDO_SMARTCARD = "----- TESTE ----                    Testando        SmartCard";

	public static final String TXT_TESTANDO_TECLADO = "----- TESTE ----                Testando Teclado";

	public static final String TXT_SUCESSO_NO_TESTE = "----- TESTE ----                Sucesso no Teste";
	public static final String TXT_ERRO_NO_TESTE = "----- TESTE ----                 Erro no Teste!";

	public static final int BTN_HEIGHT = 22;
	/**
	 * Result codes run from 0 to 2 and test ids from 1 to 3. The two ranges overlap, so a number's
	 * meaning depends on which group it is compared against.
	 */
	public static final int TEST_SUCCESS_CODE = 0;
	public static final int TEST_NOTUPDATED_CODE = 1;
	public static final int TEST_ERROR_CODE = 2;

	public static final int TRIAGE_TEST_ID = 1;
	public static final int SIMPLE_TEST_ID = 2;
	public static final int SPECIFIC_TEST_ID = 3;
}
