/*
 * Shows up to eight yes/no visual-inspection questions in a scroll pane, waits until each shown
 * question has an answer, asks the user to confirm, and then passes the answers to the shell on a
 * background thread. prepareToShow chooses which questions appear and stacks them. Each radio
 * click checks the visible questions and reveals the Ok button once all of them are answered. Ok
 * locks the radios and shows the Sim/Não confirmation. Não clears the answers so the user can
 * start again, while Sim locks every control, shows a status line and sends the eight Sim
 * selections. Layout is absolute throughout: bounds are set through Util, and items are centred on
 * the stack panel's width.
 */
package br.com.alvonia.pinpad.sagat.content.testpanels;

import br.com.alvonia.pinpad.sagat.component.RoundedJPanel;
import br.com.alvonia.pinpad.sagat.content.TestPanel;
import br.com.alvonia.pinpad.sagat.util.Util;
import br.com.alvonia.pinpad.sagat.util.constant.Constant;
import br.com.alvonia.pinpad.sagat.util.constant.ResourceConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class VisualConfirmationPanel extends JPanel implements ActionListener {

	private static final Logger LOGGER = Logger.getLogger(VisualConfirmationPanel.class);
	private static final long serialVersionUID = -535193503036303107L;
	private JLabel q1;
	private JLabel q2;
	private JLabel q3;
	private JLabel q4;
	private JLabel q5;
	private JLabel q6;
	private JLabel q7;
	private JLabel q8;
	/**
	 * Set to true by setScrollShow once four or more questions are requested, and read only by
	 * showScroll; nothing in this class sets it back to false.
	 */
	private boolean scrollShow = false;
	/**
	 * Number of questions requested by the latest prepareToShow call; updateScrollPaneSize uses it
	 * to shrink the inner panel's height.
	 */
	private int contQuestions;
	private JRadioButton radio1_SIM;
	private JRadioButton radio1_NAO;
	private JRadioButton radio2_SIM;
	private JRadioButton radio2_NAO;
	private JRadioButton radio3_SIM;
	private JRadioButton radio3_NAO;
	private JRadioButton radio4_SIM;
	private JRadioButton radio4_NAO;
	private JRadioButton radio5_SIM;
	private JRadioButton radio5_NAO;
	private JRadioButton radio6_SIM;
	private JRadioButton radio6_NAO;
	private JRadioButton radio7_SIM;
	private JRadioButton radio7_NAO;
	private JRadioButton radio8_SIM;
	private JRadioButton radio8_NAO;
	private JButton btnOk;
	private JLabel confTitle;
	private JLabel text;
	private JButton btnSim;
	private JButton btnNao;
	private JPanel innerPanel;
	private JPanel externalPanel;
	private JScrollPane scrollPane;
	/**
	 * Inner panel height for all eight questions; each question left out removes 50 from it.
	 */
	private int heightPanel = 430;
	/**
	 * Label of the first requested question, chosen in prepareToShow.
	 */
	private JLabel focusIn; 
	private ButtonGroup group1;
	private ButtonGroup group2;
	private ButtonGroup group3;
	private ButtonGroup group4;
	private ButtonGroup group5;
	private ButtonGroup group6;
	private ButtonGroup group7;
	private ButtonGroup group8;
	private TestPanel testPanel;
	/**
	 * Width of the stack panel, read once in the constructor; the Ok button, the confirmation area
	 * and the outer panel are centred on it.
	 */
	private int width;
	/**
	 * Left x of every question label inside innerPanel.
	 */
	private int questionLeftDist = 50;
	/**
	 * x of every Sim radio; its Não partner is placed directly to its right.
	 */
	private int distQuestionToRadio = 80;
	
	public VisualConfirmationPanel(TestPanel testPanel) {
		// A null layout means no layout manager moves children; every child must get explicit
		// bounds or it is not laid out.
		super(null);
		setOpaque(false);
		this.testPanel = testPanel;
		this.width = Util.getWidth((this.testPanel.getStackPanel()));
		
		innerPanel = new JPanel(null);
		externalPanel = new RoundedJPanel();
		innerPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
		externalPanel.setBackground(ResourceConstant.BACKGROUND_GRAY_COLOR);
		// 430 is the starting height. updateScrollPaneSize replaces it with a height based on how
		// many questions are shown.
		innerPanel.setPreferredSize(new Dimension(380, heightPanel));
		externalPanel.setPreferredSize(new Dimension(380, 245));
		// Fully transparent colour, so the border takes up space but draws nothing.
		innerPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 0)));
		externalPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 0)));
		innerPanel.setOpaque(false);
		externalPanel.setOpaque(false);

		q1 = new JLabel("A cor do gabinete do equipamento está uniforme?");
		q2 = new JLabel("O equipamento possui algum furo?");
		q3 = new JLabel("O equipamento apresenta qualquer sinal de violação?");
		q4 = new JLabel("A etiqueta com o número de série está legível?");
		q5 = new JLabel("RFU1?");
		q6 = new JLabel("RFU2?");
		q7 = new JLabel("RFU3?");
		q8 = new JLabel("RFU4?");

		radio1_SIM = new JRadioButton("Sim");
		radio1_NAO = new JRadioButton("Não");
		radio2_SIM = new JRadioButton("Sim");
		radio2_NAO = new JRadioButton("Não");
		radio3_SIM = new JRadioButton("Sim");
		radio3_NAO = new JRadioButton("Não");
		radio4_SIM = new JRadioButton("Sim");
		radio4_NAO = new JRadioButton("Não");
		radio5_SIM = new JRadioButton("Sim");
		radio5_NAO = new JRadioButton("Não");
		radio6_SIM = new JRadioButton("Sim");
		radio6_NAO = new JRadioButton("Não");
		radio7_SIM = new JRadioButton("Sim");
		radio7_NAO = new JRadioButton("Não");
		radio8_SIM = new JRadioButton("Sim");
		radio8_NAO = new JRadioButton("Não");

		btnOk = new JButton("Ok");
		text = new JLabel("");

		group1 = new ButtonGroup();
		group2 = new ButtonGroup();
		group3 = new ButtonGroup();
		group4 = new ButtonGroup();
		group5 = new ButtonGroup();
		group6 = new ButtonGroup();
		group7 = new ButtonGroup();
		group8 = new ButtonGroup();
		
		// Horizontal scrolling is off, so rows wider than the viewport are cut off instead of
		// scrolled.
		scrollPane = new JScrollPane(innerPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 0)));
		
		radio1_SIM.setOpaque(false);
		radio1_NAO.setOpaque(false);
		radio2_SIM.setOpaque(false);
		radio2_NAO.setOpaque(false);
		radio3_SIM.setOpaque(false);
		radio3_NAO.setOpaque(false);
		radio4_SIM.setOpaque(false);
		radio4_NAO.setOpaque(false);
		radio5_SIM.setOpaque(false);
		radio5_NAO.setOpaque(false);
		radio6_SIM.setOpaque(false);
		radio6_NAO.setOpaque(false);
		radio7_SIM.setOpaque(false);
		radio7_NAO.setOpaque(false);
		radio8_SIM.setOpaque(false);
		radio8_NAO.setOpaque(false);

		// Each group makes Sim and Não exclusive for one question; clearSelection in reset can
		// leave both unselected again.
		group1.add(radio1_SIM);
		group1.add(radio1_NAO);
		group2.add(radio2_SIM);
		group2.add(radio2_NAO);
		group3.add(radio3_SIM);
		group3.add(radio3_NAO);
		group4.add(radio4_SIM);
		group4.add(radio4_NAO);
		group5.add(radio5_SIM);
		group5.add(radio5_NAO);
		group6.add(radio6_SIM);
		group6.add(radio6_NAO);
		group7.add(radio7_SIM);
		group7.add(radio7_NAO);
		group8.add(radio8_SIM);
		group8.add(radio8_NAO);

		q1.setFont(Util.getDefaultFont(12));
		radio1_SIM.setFont(Util.getDefaultFont(12));
		radio1_NAO.setFont(Util.getDefaultFont(12));
		q2.setFont(Util.getDefaultFont(12));
		radio2_SIM.setFont(Util.getDefaultFont(12));
		radio2_NAO.setFont(Util.getDefaultFont(12));
		q3.setFont(Util.getDefaultFont(12));
		radio3_SIM.setFont(Util.getDefaultFont(12));
		radio3_NAO.setFont(Util.getDefaultFont(12));
		q4.setFont(Util.getDefaultFont(12));
		radio4_SIM.setFont(Util.getDefaultFont(12));
		radio4_NAO.setFont(Util.getDefaultFont(12));
		q5.setFont(Util.getDefaultFont(12));
		radio5_SIM.setFont(Util.getDefaultFont(12));
		radio5_NAO.setFont(Util.getDefaultFont(12));
		q6.setFont(Util.getDefaultFont(12));
		radio6_SIM.setFont(Util.getDefaultFont(12));
		radio6_NAO.setFont(Util.getDefaultFont(12));
		q7.setFont(Util.getDefaultFont(12));
		radio7_SIM.setFont(Util.getDefaultFont(12));
		radio7_NAO.setFont(Util.getDefaultFont(12));
		q8.setFont(Util.getDefaultFont(12));
		radio8_SIM.setFont(Util.getDefaultFont(12));
		radio8_NAO.setFont(Util.getDefaultFont(12));

		// All sixteen radios and Ok report to actionPerformed, which tells them apart by event
		// source.
		radio1_SIM.addActionListener(this);
		radio1_NAO.addActionListener(this);
		radio2_SIM.addActionListener(this);
		radio2_NAO.addActionListener(this);
		radio3_SIM.addActionListener(this);
		radio3_NAO.addActionListener(this);
		radio4_SIM.addActionListener(this);
		radio4_NAO.addActionListener(this);
		radio5_SIM.addActionListener(this);
		radio5_NAO.addActionListener(this);
		radio6_SIM.addActionListener(this);
		radio6_NAO.addActionListener(this);
		radio7_SIM.addActionListener(this);
		radio7_NAO.addActionListener(this);
		radio8_SIM.addActionListener(this);
		radio8_NAO.addActionListener(this);
		btnOk.addActionListener(this);

		// externalPanel is centred horizontally at y 25. This must happen before
		// buildConfirmationArea, which places controls below it.
		Util.setPosition(externalPanel, width / 2 - Util.getWidth(externalPanel) / 2, 25);

		buildConfirmationArea();

		innerPanel.add(q1);
		innerPanel.add(radio1_SIM);
		innerPanel.add(radio1_NAO);
		innerPanel.add(q2);
		innerPanel.add(radio2_SIM);
		innerPanel.add(radio2_NAO);
		innerPanel.add(q3);
		innerPanel.add(radio3_SIM);
		innerPanel.add(radio3_NAO);
		innerPanel.add(q4);
		innerPanel.add(radio4_SIM);
		innerPanel.add(radio4_NAO);
		innerPanel.add(q5);
		innerPanel.add(radio5_SIM);
		innerPanel.add(radio5_NAO);
		innerPanel.add(q6);
		innerPanel.add(radio6_SIM);
		innerPanel.add(radio6_NAO);
		innerPanel.add(q7);
		innerPanel.add(radio7_SIM);
		innerPanel.add(radio7_NAO);
		innerPanel.add(q8);
		innerPanel.add(radio8_SIM);
		innerPanel.add(radio8_NAO);

		externalPanel.add(scrollPane);
		this.add(externalPanel);
		this.add(text);
		// The 245-pixel viewport matches externalPanel's preferred height. A taller innerPanel
		// makes the vertical scroll bar appear.
		scrollPane.setPreferredSize(new Dimension(378, 245));
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		Util.setPosition(innerPanel, 0, 0);
		Util.setPosition(scrollPane, 0, 0);
	}

	/**
	 * Builds the confirmation title and Sim/Não buttons, and places Ok, the title and the button
	 * pair in a column under externalPanel. The title and buttons stay visible until reset or
	 * hideConfirmation hides them.
	 */
	private void buildConfirmationArea() {
		confTitle = new JLabel("Confirmar as respostas acima?");
		btnSim = new JButton("Sim");
		btnNao = new JButton("Não");

		confTitle.setFont(Util.getDefaultFont(12));
		btnSim.setFont(Util.getDefaultFont(12));
		btnSim.setPreferredSize(new Dimension(70, 22));
		btnNao.setFont(Util.getDefaultFont(12));
		btnNao.setPreferredSize(new Dimension(70, 22));
		confTitle.setForeground(Constant.RED_ALERT_COLOR);

		int internalSpaces = 60;
		// Left x that centres the pair of buttons with a 60-pixel gap between them. For example,
		// if Util.getWidth reports 70 for each button and width is 500, the result is (500 - 200)
		// / 2 = 150.
		int lateralSpacesBtns = (width - (Util.getWidth(btnSim) + internalSpaces + Util.getWidth(btnNao))) / 2;

		// Positions depend on externalPanel's bounds, which are set before this call. The x
		// position uses btnOk's width before its size is set just below.
		Util.setPosition(btnOk, width / 2 - Util.getWidth(btnOk) / 2, Util.getYWithHeight(externalPanel) + 40);
		btnOk.setPreferredSize(new Dimension(80, 22));
		btnOk.setSize(new Dimension(60, 22));
		btnOk.setFont(Util.getDefaultFont(12));
		Util.setPosition(confTitle, width / 2 - Util.getWidth(confTitle) / 2, Util.getYWithHeight(btnOk) + 10);
		// Não goes on the left at lateralSpacesBtns and Sim goes 60 pixels to its right, both 5
		// below the title.
		Util.setPosition(btnNao, lateralSpacesBtns, Util.getYWithHeight(confTitle) + 5);
		Util.setPosition(btnSim, Util.getXWithWidth(btnNao) + internalSpaces, Util.getYWithHeight(confTitle) + 5);

		// Title, Ok, Sim and Não are added to this panel, not to the scroll pane, so they stay
		// fixed while the questions scroll.
		this.add(confTitle);
		this.add(btnOk);
		this.add(btnSim);
		this.add(btnNao);
		
		btnSim.addActionListener(this);
		btnNao.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LOGGER.debug("Button clicked!");
		// Completion depends only on visible questions; a hidden question never blocks Ok. If any
		// visible pair has neither radio selected, finished stays false and Ok is left as it is.
		if (e.getSource() instanceof JRadioButton) {
			boolean finished = true;
			if (q1.isVisible()) {
				if (!radio1_SIM.isSelected() && !radio1_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q2.isVisible()) {
				if (!radio2_SIM.isSelected() && !radio2_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q3.isVisible()) {
				if (!radio3_SIM.isSelected() && !radio3_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q4.isVisible()) {
				if (!radio4_SIM.isSelected() && !radio4_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q5.isVisible()) {
				if (!radio5_SIM.isSelected() && !radio5_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q6.isVisible()) {
				if (!radio6_SIM.isSelected() && !radio6_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q7.isVisible()) {
				if (!radio7_SIM.isSelected() && !radio7_NAO.isSelected()) {
					finished = false;
				}
			}
			if (q8.isVisible()) {
				if (!radio8_SIM.isSelected() && !radio8_NAO.isSelected()) {
					finished = false;
				}
			}

			if (finished) {
				btnOk.setEnabled(true);
				btnOk.setVisible(true);
			}
		}
		// Locking the radios here means no radio events arrive while the confirmation is open, so
		// Ok cannot be re-enabled behind it.
		if (e.getSource().equals(btnOk)) {
			btnOk.setEnabled(false);
			setRadiosEnabled(false);
			showConfirmation();
		}
		// Não returns to a blank questionnaire: it clears every answer, re-enables the radios,
		// hides Ok until all visible questions are answered again, and scrolls back to the top.
		if (e.getSource().equals(btnNao)) {
			hideConfirmation();
			this.btnOk.setVisible(false);
			reset();
			setFocus();
			updateScrollPaneSize();
		}
		// Every control is disabled before the background call starts, so Sim cannot be pressed
		// twice and answers cannot change while verification runs.
		if (e.getSource().equals(btnSim)) {
			this.btnOk.setEnabled(false);
			this.btnSim.setEnabled(false);
			this.btnNao.setEnabled(false);
			setRadiosEnabled(false);
			this.setText("Verificando...");
			
			
			// Answers are read on the event thread and copied into final locals so the worker
			// thread gets a fixed snapshot. A question that was not shown reads false because
			// reset cleared its group, which is the same value as a Não answer.
			final boolean ans1 = this.radio1_SIM.isSelected();
			final boolean ans2 = this.radio2_SIM.isSelected();
			final boolean ans3 = this.radio3_SIM.isSelected();
			final boolean ans4 = this.radio4_SIM.isSelected();
			final boolean ans5 = this.radio5_SIM.isSelected();
			final boolean ans6 = this.radio6_SIM.isSelected();
			final boolean ans7 = this.radio7_SIM.isSelected();
			final boolean ans8 = this.radio8_SIM.isSelected();
			
			// The shell call runs on its own thread so the Swing event thread is not blocked while
			// it works. Nothing here waits for it or re-enables the controls afterwards.
			Thread t = new Thread(){

				@Override
				public void run() {
					LOGGER.debug("Calling Shell#answerVisualConf(..., ..., ..., ..., ..., ..., ..., ...)");
					testPanel.getGUIAdapter().getShell().answerVisualConf(ans1, ans2, ans3, ans4, ans5, ans6, ans7, ans8);
				}
			};
			t.start();
		}
	}

	/**
	 * Enables or disables all sixteen radios, including those for hidden questions.
	 */
	private void setRadiosEnabled(boolean enabled) {
		radio1_SIM.setEnabled(enabled);
		radio1_NAO.setEnabled(enabled);
		radio2_SIM.setEnabled(enabled);
		radio2_NAO.setEnabled(enabled);
		radio3_SIM.setEnabled(enabled);
		radio3_NAO.setEnabled(enabled);
		radio4_SIM.setEnabled(enabled);
		radio4_NAO.setEnabled(enabled);
		radio5_SIM.setEnabled(enabled);
		radio5_NAO.setEnabled(enabled);
		radio6_SIM.setEnabled(enabled);
		radio6_NAO.setEnabled(enabled);
		radio7_SIM.setEnabled(enabled);
		radio7_NAO.setEnabled(enabled);
		radio8_SIM.setEnabled(enabled);
		radio8_NAO.setEnabled(enabled);
	}

	/**
	 * Prepares the panel for a new round with the given questions. It returns false if none are
	 * requested, and in that case the question area is left unchanged. Rows are stacked from y 20
	 * in steps of 50. For example, requesting only q2 and q5 puts q2 at 20 and q5 at 70, and
	 * contQuestions 2 gives an inner height of 430 - 6 * 50 = 130.
	 */
	public boolean prepareToShow(boolean q1, boolean q2, boolean q3, boolean q4, boolean q5, boolean q6, boolean q7, boolean q8) {
		// These three steps run before the empty-request check, so the buttons, the question count
		// and the inner panel size are updated even when the method returns false.
		enableBtns();
		setScrollShow(q1, q2, q3, q4, q5, q6, q7, q8);
		updateScrollPaneSize();
		if (q1) {
			this.focusIn = this.q1;
		} else if (q2) {
			this.focusIn = this.q2;
		} else if (q3) {
			this.focusIn = this.q3;
		} else if (q4) {
			this.focusIn = this.q4;
		} else if (q5) {
			this.focusIn = this.q5;
		} else if (q6) {
			this.focusIn = this.q6;
		} else if (q7) {
			this.focusIn = this.q7;
		} else if (q8) {
			this.focusIn = this.q8;
		}
		
		if (!(q1 || q2 || q3 || q4 || q5 || q6 || q7 || q8)) {
			return false;
		}
		int height = 20;
		int diff = 50;
		btnOk.setVisible(false);
		// Hiding every question first and then showing only the requested ones means questions
		// from a previous round cannot remain visible.
		hideQuestions();
		// Clearing the answers also hides the confirmation and status text from an earlier
		// submission.
		reset();

		if (q1) {
			showQuestion1(height);
			height += diff;
		}
		if (q2) {
			showQuestion2(height);
			height += diff;
		}
		if (q3) {
			showQuestion3(height);
			height += diff;
		}
		if (q4) {
			showQuestion4(height);
			height += diff;
		}
		if (q5) {
			showQuestion5(height);
			height += diff;
		}
		if (q6) {
			showQuestion6(height);
			height += diff;
		}
		if (q7) {
			showQuestion7(height);
			height += diff;
		}
		if (q8) {
			showQuestion8(height);
			height += diff;
		}
		return true;
	}

	/**
	 * Counts the requested questions into contQuestions and marks scrollShow when there are four
	 * or more.
	 */
	private void setScrollShow(boolean q1, boolean q2, boolean q3, boolean q4, boolean q5, boolean q6, boolean q7, boolean q8) {
		int cont = 0;
		if (q1) {
			cont++;
		}
		if (q2) {
			cont++;
		}
		if (q3) {
			cont++;
		}
		if (q4) {
			cont++;
		}
		if (q5) {
			cont++;
		}
		if (q6) {
			cont++;
		}
		if (q7) {
			cont++;
		}
		if (q8) {
			cont++;
		}
		if (cont >= 4) {
			scrollShow = true;
		}
		contQuestions = cont;
	}

	private void updateScrollPaneSize() {
		// Inner height = 430 - (8 - contQuestions) * 50. Eight questions give 430, four give 230
		// (smaller than the 245 viewport) and zero give 30. The scroll bar is then moved back to
		// the top.
		innerPanel.setPreferredSize(new Dimension(380, heightPanel - (8 - contQuestions) * 50));
		innerPanel.revalidate();
		innerPanel.repaint();
		scrollPane.getVerticalScrollBar().setValue(0);
	}

	/**
	 * Resizes the inner panel only if setScrollShow has set scrollShow.
	 */
	private void showScroll() {
		if (scrollShow) {
			updateScrollPaneSize();
		}
	}

	private void enableBtns() {
		btnOk.setEnabled(true);
		btnSim.setEnabled(true);
		btnNao.setEnabled(true);
	}

	/**
	 * Clears all answers, unlocks the radios and hides the confirmation and status text. Ok's
	 * visibility is not changed, so each caller hides Ok itself.
	 */
	private void reset() {
		group1.clearSelection();
		group2.clearSelection();
		group3.clearSelection();
		group4.clearSelection();
		group5.clearSelection();
		group6.clearSelection();
		group7.clearSelection();
		group8.clearSelection();
		setRadiosEnabled(true);
		hideConfirmation();
		text.setVisible(false);
	}

	private void hideQuestions() {
		q1.setVisible(false);
		q2.setVisible(false);
		q3.setVisible(false);
		q4.setVisible(false);
		q5.setVisible(false);
		q6.setVisible(false);
		q7.setVisible(false);
		q8.setVisible(false);

		radio1_SIM.setVisible(false);
		radio1_NAO.setVisible(false);
		radio2_SIM.setVisible(false);
		radio2_NAO.setVisible(false);
		radio3_SIM.setVisible(false);
		radio3_NAO.setVisible(false);
		radio4_SIM.setVisible(false);
		radio4_NAO.setVisible(false);
		radio5_SIM.setVisible(false);
		radio5_NAO.setVisible(false);
		radio6_SIM.setVisible(false);
		radio6_NAO.setVisible(false);
		radio7_SIM.setVisible(false);
		radio7_NAO.setVisible(false);
		radio8_SIM.setVisible(false);
		radio8_NAO.setVisible(false);
	}

	private void showQuestion1(int heightPos) {
		showQuestionN(this.q1, this.radio1_SIM, this.radio1_NAO, heightPos);
	}

	private void showQuestion2(int heightPos) {
		showQuestionN(this.q2, this.radio2_SIM, this.radio2_NAO, heightPos);
	}

	private void showQuestion3(int heightPos) {
		showQuestionN(this.q3, this.radio3_SIM, this.radio3_NAO, heightPos);
	}

	private void showQuestion4(int heightPos) {
		showQuestionN(this.q4, this.radio4_SIM, this.radio4_NAO, heightPos);
	}

	private void showQuestion5(int heightPos) {
		showQuestionN(this.q5, this.radio5_SIM, this.radio5_NAO, heightPos);
	}

	private void showQuestion6(int heightPos) {
		showQuestionN(this.q6, this.radio6_SIM, this.radio6_NAO, heightPos);
	}

	private void showQuestion7(int heightPos) {
		showQuestionN(this.q7, this.radio7_SIM, this.radio7_NAO, heightPos);
	}

	private void showQuestion8(int heightPos) {
		showQuestionN(this.q8, this.radio8_SIM, this.radio8_NAO, heightPos);
	}

	/**
	 * Shows one question row at heightPos. The radios sit 5 pixels below the label's bottom edge,
	 * with Sim at x 80 and Não at Sim's right edge.
	 */
	private void showQuestionN(JLabel q, JRadioButton sim, JRadioButton nao, int heightPos) {
		q.setVisible(true);
		sim.setVisible(true);
		nao.setVisible(true);
		Util.setPosition(q, this.questionLeftDist, heightPos);
		Util.setPosition(sim, this.distQuestionToRadio, Util.getYWithHeight(q) + 5);
		Util.setPosition(nao, Util.getXWithWidth(sim), Util.getYWithHeight(q) + 5);
	}

	private void hideConfirmation() {
		confTitle.setVisible(false);
		btnSim.setVisible(false);
		btnNao.setVisible(false);
	}
	
	/**
	 * Focus moves to the confirmation title, not to either button.
	 */
	private void showConfirmation() {		
		confTitle.setVisible(true);
		btnSim.setVisible(true);
		btnNao.setVisible(true);
		
		btnSim.setEnabled(true);
		btnNao.setEnabled(true);
		
		confTitle.requestFocusInWindow();
	}
	
	private void setText(String msg) {
		this.text.setText(msg);
		// Centres the status text on the stack panel's width, measured again here, and places it
		// 10 pixels below the Sim button.
		Util.setPosition(this.text, Util.getWidth(this.testPanel.getStackPanel()) / 2 - Util.getWidth(this.text) / 2, Util.getYWithHeight(this.btnSim) + 10);
		this.text.setVisible(true);
	}

	/**
	 * Gives focus to the first visible question label, checked in order from q1 to q8. Nothing
	 * happens if no question is visible.
	 */
	public void setFocus() {
		if(this.q1.isVisible()) {
			this.q1.requestFocusInWindow();
		} else if (this.q2.isVisible()) {
			this.q2.requestFocusInWindow();
		} else if(this.q3.isVisible()) {
			this.q3.requestFocusInWindow();
		} else if(this.q4.isVisible()) {
			this.q4.requestFocusInWindow();
		} else if(this.q5.isVisible()) {
			this.q5.requestFocusInWindow();
		} else if(this.q6.isVisible()) {
			this.q6.requestFocusInWindow();
		} else if(this.q7.isVisible()) {
			this.q7.requestFocusInWindow();
		} else if(this.q8.isVisible()) {
			this.q8.requestFocusInWindow();
		}
	}
	
}
