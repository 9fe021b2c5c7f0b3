package br.com.alvonia.pinpad.sagat.util.constant;

import java.awt.Color;
import java.net.URL;

/**
 * Constantes para as imagens da interface
 */
public class ResourceConstant {
	// pastas
	/** Pasta das Imagens */
	public static final String IMAGES_FOLDER = "images/";
	/** Pasta da Animação */
	public static final String AVI_FOLDER = "avi/";
	/** Pasta das Fontes */
	public static final String FONTS_FOLDER = "fonts/";

	/**
	 * Folder prefix for sequence resources, relative to the assets root, like the other folder
	 * constants. It keeps the trailing slash so that file names can be appended directly.
	 */
	public static final String SEQUENCE_FOLDER = "sequence/";

	// Logotipos e Ícones
	/** Ícone da Aplicação Sagat */
	public static final String ICON_SAGAT = IMAGES_FOLDER + "favicon_2.png";
	/** Logotipo */
	public static final String LOGO = IMAGES_FOLDER + "logo.gif";

	// Ícones dos Menus
	/** Ícone Teste Simples Normal */
	public static final String ICON_SIMPLES_NORMAL = IMAGES_FOLDER + "I_simples-normal.png";
	/** Ícone Teste Simples Pressionado */
	public static final String ICON_SIMPLES_PRESS = IMAGES_FOLDER + "I_simples-press.png";
	/** Ícone Teste Simples Desabilitado */
	public static final String ICON_SIMPLES_DESABILITADO = IMAGES_FOLDER + "I_simples-desabilitado.png";
	/** Ícone Teste Específico Normal */
	public static final String ICON_ESPECIFICO_NORMAL = IMAGES_FOLDER + "I_especifico-normal.png";
	/** Ícone Teste Específico Pressionado */
	public static final String ICON_ESPECIFICO_PRESS = IMAGES_FOLDER + "I_especifico-press.png";
	/** Ícone Teste Específico Desabilitado */
	public static final String ICON_ESPECIFICO_DESABILITADO = IMAGES_FOLDER + "I_especifico-desabilitado.png";
	/** Ícone ASsociar PINPAD Normal */
	public static final String ICON_ASSOCIAR_PINPAD_NORMAL = IMAGES_FOLDER + "I_associarPIN-normal.png";
	/** Ícone Associar PINPAD Pressionado */
	public static final String ICON_ASSOCIAR_PINPAD_PRESS = IMAGES_FOLDER + "I_associarPIN-press.png";
	/** Ícone Associar PINPAD Desabilitado */
	public static final String ICON_ASSOCIAR_PINPAD_DESABILITADO = IMAGES_FOLDER + "I_associarPIN-desabilitado.png";
	/** Ícone Triagem Normal */
	public static final String ICON_TRIAGEM_NORMAL = IMAGES_FOLDER + "I_triagem-normal.png";
	/** Ícone Triagem Pressionado */
	public static final String ICON_TRIAGEM_PRESS = IMAGES_FOLDER + "I_triagem-press.png";
	/** Ícone Triagem Desabilitado */
	public static final String ICON_TRIAGEM_DESABILITADO = IMAGES_FOLDER + "I_triagem-desabilitado.png";
	/** Ícone Atualizar Normal */
	public static final String ICON_ATUALIZAR_NORMAL = IMAGES_FOLDER + "I_Atualizar-normal.png";
	/** Ícone Atualizar Pressionado */
	public static final String ICON_ATUALIZAR_PRESS = IMAGES_FOLDER + "I_Atualizar-press.png";
	/** Ícone Atualizar Desabilitado */
	public static final String ICON_ATUALIZAR_DESABILITADO = IMAGES_FOLDER + "I_Atualizar-desabilitado.png";

	/** Ícone Sair Ativo do Menu SAIR */
	public static final String ICON_MENU_SAIR_ATIVO = IMAGES_FOLDER + "I_menu_sair-ativo.png";
	/** Ícone Sair Normal do Menu SAIR */
	public static final String ICON_MENU_SAIR_NORMAL = IMAGES_FOLDER + "I_menu_sair-normal.png";
	/** Ícone Ajuda Ativo do Menu AJUDA */
	public static final String ICON_MENU_AJUDA_ATIVO = IMAGES_FOLDER + "I_menu_ajuda-ativo.png";
	/** Ícone Ajuda Normal do Menu AJUDA */
	public static final String ICON_MENU_AJUDA_NORMAL = IMAGES_FOLDER + "I_menu_ajuda-normal.png";
	/** Ícone Sobre Ativo do Menu SOBRE */
	public static final String ICON_MENU_SOBRE_ATIVO = IMAGES_FOLDER + "I_menu_sobre-ativo.png";
	/** Ícone Sobre Normal do Menu SOBRE */
	public static final String ICON_MENU_SOBRE_NORMAL = IMAGES_FOLDER + "I_menu_sobre-normal.png";
	/** Ícone Instalacao Ativo do Menu INSTALACAO */
	public static final String ICON_MENU_INSTALACAO_ATIVO = IMAGES_FOLDER + "I_menu_instalacao-ativo.png";
	/** Ícone Instalacao Normal do Menu INSTALACAO */
	public static final String ICON_MENU_INSTALACAO_NORMAL = IMAGES_FOLDER + "I_menu_instalacao-normal.png";

	/** Ícone Teste Simples */
	public static final String ICON_TESTE_SIMPLES = IMAGES_FOLDER + "I_simples.png";
	/** Ícone Teste Específico */
	public static final String ICON_TESTE_ESPECIFICO = IMAGES_FOLDER + "I_especifico.png";
	/** Ícone Associar PINPAD */
	public static final String ICON_ASSOCIAR_PINPAD = IMAGES_FOLDER + "I_associarPIN.png";
	/** Ícone Ttiagem */
	public static final String ICON_TRIAGEM = IMAGES_FOLDER + "I_triagem.png";
	/** Ícone Atualização */
	public static final String ICON_ATUALIZACAO = IMAGES_FOLDER + "I_atualizar.png";
	/** Ícone Cadastro */
	public static final String ICON_CADASTRO = IMAGES_FOLDER + "I_cadastro.png";
	/** Ícone Ajuda */
	public static final String ICON_AJUDA_SAGAT = IMAGES_FOLDER + "I_ajuda.png";
	/** Ícone Sobre */
	public static final String ICON_SOBRE_SAGAT = IMAGES_FOLDER + "I_menu_sobre-normal.png";
	/** Ícone Atualização */
	public static final String ICON_ATUALIZACAO_SAGAT = IMAGES_FOLDER + "I_menu_instalacao-normal.png";

	// Outros Ícones e Imagens
	/** Plano de Fundo Geral */
	public static final String IMAGE_BG = IMAGES_FOLDER + "bg.png";
	/** Plano de Fundo do MENU */
	public static final String IMAGE_BG_MENU = IMAGES_FOLDER + "bg_menu.png";
	/** Plano de Fundo do Título */
	public static final String IMAGE_BG_TITULO = IMAGES_FOLDER + "bg_titulo.png";
	/** Divisória da Tela */
	public static final String IMAGE_DIVISORIA = IMAGES_FOLDER + "divisoria.png";
	/** Imagem do PINPAD pequeno */
	public static final String IMAGE_MINI_PINPAD = IMAGES_FOLDER + "mini_PINPAD.png";
	/** Ícone para associar PINPAD */
	public static final String IMAGE_PLUGAR_PINPAD = IMAGES_FOLDER + "plugar_pinpad.png";

	// PINPAD
	/** Imagem do PINPAD Parado */
	public static final String IMAGE_PINPAD_NORMAL = IMAGES_FOLDER + "pinpads/${id}/pinpad.png";
	/** Imagem do PINPAD Desligado */
	public static final String IMAGE_PINPAD_OFF = IMAGES_FOLDER + "pinpads/${id}/pinpad_off.png";
	/** Imagem do Cartão Magnético com PINPAD destacado */
	public static final String IMAGE_PINPAD_CARTAO_MAGNETICO_HIGHTLIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_CartaoMagnetico.png";
	/** Imagem do PLACA A */
	public static final String IMAGE_PINPAD_AND_CARTAO_MAGNETICO_LEFT = IMAGES_FOLDER + "pinpads/${id}/pinpad_e_cartao_magnetico_left.png";
	/** Imagem da PLACA B */
	public static final String IMAGE_PINPAD_AND_CARTAO_MAGNETICO_RIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_e_cartao_magnetico_right.png";
	/** Imagem do Visor */
	public static final String IMAGE_PINPAD_DISPLAY = IMAGES_FOLDER + "pinpads/${id}/pinpad_Display.png";
	/** Imagem do Visor com destaque */
	public static final String IMAGE_PINPAD_DISPLAY_HIGHTLIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_Display_hightlights.png";
	/** Imagem do Led */
	public static final String IMAGE_PINPAD_LED = IMAGES_FOLDER + "pinpads/${id}/pinpad_Led.png";
	/** Imagem do PINPAD Dcom o backlight aceso */
	public static final String IMAGE_PINPAD_BACKLIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_Display_On.png";
	/** Imagem do pinpad com Smartcard em destaque */
	public static final String IMAGE_PINPAD_SMARTCARD_HIGHLIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_SmartCard.png";
	/** Imagem do smartcard com PINPAD - Placa A */
	public static final String IMAGE_PINPAD_AND_SMARTCARD_A = IMAGES_FOLDER + "pinpads/${id}/pinpad_SmartCard_a.png";
	/** Imagem do smartcard com PINPAD - Placa B */
	public static final String IMAGE_PINPAD_AND_SMARTCARD_B = IMAGES_FOLDER + "pinpads/${id}/pinpad_SmartCard_b.png";
	/** Imagem do teclado do PINPAD Destacado */
	public static final String IMAGE_PINPAD_KEYBOARD_HIGHLIGHT = IMAGES_FOLDER + "pinpads/${id}/pinpad_Teclado.png";
	/** Imagem do teclado do PINPAD */
	public static final String IMAGE_PINPAD_KEYBOARD = IMAGES_FOLDER + "pinpads/${id}/pinpad_keyboard.png";

	/** Imagem do PINPAD como tela de fundo */
	public static final String IMAGE_PINPAD_GRAYD_BG = IMAGES_FOLDER + "pinpads/${id}/pinpad/pinpad_grayd_bg.png";
	/** Imagem da tecla F1 */
	public static final String IMAGE_F1_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/f1_key.png";
	/** Imagem da tecla F2 */
	public static final String IMAGE_F2_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/f2_key.png";
	/** Imagem da tecla F3 */
	public static final String IMAGE_F3_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/f3_key.png";
	/** Imagem da tecla F4 */
	public static final String IMAGE_F4_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/f4_key.png";
	/** Imagem da tecla Up */
	public static final String IMAGE_UP_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/up_key.png";
	/** Imagem da tecla Down */
	public static final String IMAGE_DOWN_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/down_key.png";
	/** Imagem da tecla Cancel */
	public static final String IMAGE_CANCEL_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/cancel_key.png";
	/** Imagem da tecla Clean */
	public static final String IMAGE_CLEAN_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/clean_key.png";
	/** Imagem da tecla Enter */
	public static final String IMAGE_ENTER_KEY = IMAGES_FOLDER + "pinpads/${id}/pinpad/enter_key.png";

	/** Imagem da tecla F1 Pressionada */
	public static final String IMAGE_F1_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/f1_key_pressed.png";
	/** Imagem da tecla F2 Pressionada */
	public static final String IMAGE_F2_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/f2_key_pressed.png";
	/** Imagem da tecla F3 Pressionada */
	public static final String IMAGE_F3_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/f3_key_pressed.png";
	/** Imagem da tecla F4 Pressionada */
	public static final String IMAGE_F4_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/f4_key_pressed.png";
	/** Imagem da tecla Up Pressionada */
	public static final String IMAGE_UP_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/up_key_pressed.png";
	/** Imagem da tecla Down Pressionada */
	public static final String IMAGE_DOWN_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/down_key_pressed.png";
	/** Imagem da tecla Cancel Pressionada */
	public static final String IMAGE_CANCEL_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/cancel_key_pressed.png";
	/** Imagem da tecla Clean Pressionada */
	public static final String IMAGE_CLEAN_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/clean_key_pressed.png";
	/** Imagem da tecla Enter Pressionada */
	public static final String IMAGE_ENTER_KEY_PRESSED = IMAGES_FOLDER + "pinpads/${id}/pinpad/enter_key_pressed.png";

	/** Imagem de fundo do painel do PINPAD */
	public static final String IMAGE_GRADIENT_PINPAD = IMAGES_FOLDER + "pinpad_gradient_panel.png";
	/** Imagem do PINPAD M Pressionado */
	public static final String IMAGE_PINPAD_M_0 = IMAGES_FOLDER + "pinpads/${id}/pinpadM_0.png";
	/** Imagem de Contagem da sequencia do PINPAD M e P */
	public static final String IMAGE_PINPAD_M_CONTADOR = IMAGES_FOLDER + "pinpads/${id}/pinpadM_contador.png";
	/** Imagem do PINPAD P Normal */
	public static final String IMAGE_PINPAD_P = IMAGES_FOLDER + "pinpadP.png";
	/** Imagem do Backlight do PINPAD P */
	public static final String IMAGE_PINPAD_DISPLAY_ON = IMAGES_FOLDER + "pinpad_Display_On.png";
	/** Imagem do LED do PINPAD P */
	public static final String IMAGE_PINPAD_LED_ON = IMAGES_FOLDER + "pinpad_Led_On.png";

	/** status associar Pin OK */
	public static final String IMAGE_PINPAD_STATUS_V_ATIVADO = IMAGES_FOLDER + "associarPin_v_ativado.png";
	/** status associar Pin OK Desativado */
	public static final String IMAGE_PINPAD_STATUS_V_DESATIVADO = IMAGES_FOLDER + "associarPin_v_desativado.png";
	/** status associar Pin Falhou */
	public static final String IMAGE_PINPAD_STATUS_X_ATIVADO = IMAGES_FOLDER + "associarPin_x_ativado.png";
	/** status associar Pin Falhou Desativado */
	public static final String IMAGE_PINPAD_STATUS_X_DESATIVADO = IMAGES_FOLDER + "associarPin_x_desativado.png";

	/** bg_ativo_testeSimples */
	public static final String IMAGE_BT_ATIVO_TESTE_SIMPLES = IMAGES_FOLDER + "bt_ativo_testeSimples.png";
	/** bg_ativo_testeEspecifico */
	public static final String IMAGE_BT_ATIVO_TESTE_ESPECIFICO = IMAGES_FOLDER + "bt_ativo_testeEspecifico.png";
	/** bg_ativo_associarPin */
	public static final String IMAGE_BT_ATIVO_ASSOCIAR_PINPAD = IMAGES_FOLDER + "bt_ativo_associarPin.png";
	/** bg_ativo_triagem */
	public static final String IMAGE_BT_ATIVO_TRIAGEM = IMAGES_FOLDER + "bt_ativo_triagem.png";
	/** bt_ativo_atualizacao */
	public static final String IMAGE_BT_ATIVO_ATUALIZACAO = IMAGES_FOLDER + "bt_ativo_atualizacao.png";

	/** bt_normal_testeSimples */
	public static final String IMAGE_BT_NORMAL_TESTES_SIMPLES = IMAGES_FOLDER + "bt_normal_testeSimples.png";
	/** bt_normal_testeEspecifico */
	public static final String IMAGE_BT_NORMAL_TESTE_ESPECIFICO = IMAGES_FOLDER + "bt_normal_testeEspecifico.png";
	/** bt_normal_associarPin */
	public static final String IMAGE_BT_NORMAL_ASSOCIAR_PINPAD = IMAGES_FOLDER + "bt_normal_associarPin.png";
	/** bt_normal_triagem */
	public static final String IMAGE_BT_NORMAL_TRIAGEM = IMAGES_FOLDER + "bt_normal_triagem.png";
	/** bt_normal_atualizacao */
	public static final String IMAGE_BT_NORMAL_ATUALIZACAO = IMAGES_FOLDER + "bt_normal_atualizacao.png";

	/** bt_normal */
	public static final String IMAGE_BT_NORMAL = IMAGES_FOLDER + "bt_normal.png";
	/** bt_normal_doubled */
	public static final String IMAGE_BT_NORMAL_DOUBLED = IMAGES_FOLDER + "bt_normal_doubled.png";

	/** bt_over */
	public static final String IMAGE_BT_OVER = IMAGES_FOLDER + "bt_over.png";
	/** bt_over_doubled */
	public static final String IMAGE_BT_OVER_DOUBLED = IMAGES_FOLDER + "bt_over_doubled.png";

	/** bt_desabilitado */
	public static final String IMAGE_BT_DESABILITADO = IMAGES_FOLDER + "bt_desabilitado.png";
	/** bt_desabilitado_doubled */
	public static final String IMAGE_BT_DESABILITADO_DOUBLED = IMAGES_FOLDER + "bt_desabilitado_doubled.png";

	/** bt_press */
	public static final String IMAGE_BT_PRESSIONADO = IMAGES_FOLDER + "bt_press.png";
	/** bt_press_doubled */
	public static final String IMAGE_BT_PRESSIONADO_DOUBLED = IMAGES_FOLDER + "bt_press_doubled.png";

	/** bt_teste_especifico-normal */
	public static final String IMAGE_BT_ESPECIFICO_NORMAL = IMAGES_FOLDER + "bt_teste_especifico-normal.png";
	/** bt_teste_especifico-over */
	public static final String IMAGE_BT_ESPECIFICO_OVER = IMAGES_FOLDER + "bt_teste_especifico-over.png";
	/** bt_teste_especifico-press */
	public static final String IMAGE_BT_ESPECIFICO_PRESSIONADO = IMAGES_FOLDER + "bt_teste_especifico-press.png";

	/**
	 * Button images for the individual test options. They sit directly under the images folder and
	 * use no ${id}, so they are the same for every PINPAD model.
	 */
	public static final String IMAGE_BT_DISPLAY = IMAGES_FOLDER + "bt_display.png";
	/**
	 * Keyboard test button image.
	 */
	public static final String IMAGE_BT_TECLADO = IMAGES_FOLDER + "bt_teclado.png";
	/**
	 * Smartcard test button image.
	 */
	public static final String IMAGE_BT_SMARTCARD = IMAGES_FOLDER + "bt_smartcard.png";
	/**
	 * Magnetic card test button image.
	 */
	public static final String IMAGE_BT_CARTAO_MAGNETICO = IMAGES_FOLDER + "bt_cartao_magnetico.png";
	/**
	 * LED test button image.
	 */
	public static final String IMAGE_BT_LED = IMAGES_FOLDER + "bt_led.png";

	/**
	 * Triage summary image. The suffixes v, vx and x correspond to the associarPin_v and
	 * associarPin_x status images above; vx is the combined form.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_V = IMAGES_FOLDER + "resumoTriagem-v.png";
	/**
	 * Triage summary image with the combined v/x suffix.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_VX = IMAGES_FOLDER + "resumoTriagem-vx.png";
	/**
	 * Triage summary image with the x suffix.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_X = IMAGES_FOLDER + "resumoTriagem-x.png";

	/**
	 * Reduced "-mini" versions of the three triage summary images. They keep the same v, vx and x
	 * suffixes as the full-size set.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_V_MINI = IMAGES_FOLDER + "resumoTriagem-v-mini.png";
	/**
	 * Mini triage summary image with the combined v/x suffix.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_VX_MINI = IMAGES_FOLDER + "resumoTriagem-vx-mini.png";
	/**
	 * Mini triage summary image with the x suffix.
	 */
	public static final String IMAGE_RESUMO_TRIAGEM_X_MINI = IMAGES_FOLDER + "resumoTriagem-x-mini.png";

	/**
	 * This file is separate from LOGO, which points to logo.gif. Both names are kept, so changing
	 * one does not affect the other.
	 */
	public static final String IMAGE_LOGO = IMAGES_FOLDER + "logo.png";

	/**
	 * PINPAD screen image. It is not under pinpads/${id}/, so it is shared across models.
	 */
	public static final String IMAGE_PINPAD_TELA = IMAGES_FOLDER + "PINPAD_tela.png";

	/**
	 * Background gray as RGB (230, 231, 232). It is a shared static instance; java.awt.Color is
	 * immutable, so sharing it across components is fine.
	 */
	public static final Color BACKGROUND_GRAY_COLOR = new Color(230, 231, 232);
	/**
	 * Title gray as RGB (90, 104, 118). It is darker than BACKGROUND_GRAY_COLOR, so title text
	 * stays readable on that background.
	 */
	public static final Color TITLE_GRAY_COLOR = new Color(90, 104, 118);

	// Fontes
	/** Fonte : digital-7(mono).ttf */
	public static final String FONT_DIGITAL_7 = FONTS_FOLDER + "digital-7(mono).ttf";

	/** Arquivo de animação */
	public static final String ANIMATION_MOVIE = AVI_FOLDER + "logo.avi";
	/** Arquivo de animação */
	public static final String ANIMATION_IMAGE = IMAGES_FOLDER + "splash.png";

	/**
	 * Builds the URL of a bundled asset. The path constants in this class are relative to the
	 * assets package, so this prefix must be added before the lookup.
	 */
	public static URL getAssetURL(String resource) {
		// The leading slash makes Class.getResource treat the name as an absolute classpath path.
		// Without it, the name would be resolved against this class's own package
		// (…/util/constant/) and the lookup would miss the assets folder. For example,
		// "images/logo.png" becomes "/br/com/alvonia/pinpad/sagat/assets/images/logo.png".
		resource = "/br/com/alvonia/pinpad/sagat/assets/" + resource;
		// Returns null when no resource with that name exists on the classpath, so callers must
		// handle a null URL. No placeholder such as ${id} is substituted here. A template constant
		// passed as is will be looked up under the literal "${id}" folder name.
		return ResourceConstant.class.getResource(resource);
	}

}
