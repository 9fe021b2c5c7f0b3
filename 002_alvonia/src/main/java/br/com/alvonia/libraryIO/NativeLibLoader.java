package br.com.alvonia.libraryIO;

import br.com.alvonia.pinpad.sagat.util.ImageUtil;
import br.com.alvonia.sagat.Shell2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class NativeLibLoader {
	
	
	/**
	 * Matched by substring, so any name containing "win" counts as Windows and any containing
	 * "nux" as Linux; Windows is tested first everywhere.
	 */
	private static final String OS = System.getProperty("os.name").toLowerCase();
	public static boolean isWindows () {
		if (OS.indexOf("win") >= 0)
			return true;
		return false;
	}

	public static boolean isLinux () {
		if (OS.indexOf("nux") >= 0)
			return true;
		return false;
	}

	/**
	 * Retorna o caminho para a versão da biblioteca de acordo com o Sistema
	 * Cada biblioteca deve ser adicionada aos recursos do projeto
	 * 
	 * @param libName
	 *            Nome da biblioteca, ex., sagat
	 * @return String
	 */
	public static String getEmbeddedLibPath (String libName) {
		// prefixo de onde a lib estará armazenada dentro do .jar
		String baseFolder = "/" + NativeLibLoader.class.getPackage ().toString ().replace ("package ", "").replace ('.', '/') + "/";
		// Stays null only on the unsupported branch, which exits before returning.
		String osPath = null;

		if (isWindows ()){
			osPath = baseFolder + libName + ".dll";
		}else if (isLinux ()){
			// On Linux the resource is "lib" + name + ".so"; on Windows it is name + ".dll". For
			// "sagat": ".../libsagat.so" or ".../sagat.dll".
			osPath = baseFolder + "lib" + libName + ".so";
		}else{
			System.out.println ("Unsupported operating system: " + OS);
			System.exit (1);
		}
		
		return osPath;
	}

	/**
	 * Carrega uma biblioteca de acordo com o Sistema Operacional e sua
	 * arquitetura
	 * 
	 * @param libName
	 *            Nome da biblioteca, ex., sagat
	 */
	public static void loadLib (final String libName){
		// Recupera a URL da lib dentro do .jar
		URL nativeLib = NativeLibLoader.class.getResource (getEmbeddedLibPath (libName));
		// A missing resource ends the process; the dialog text names the expected file but is
		// fixed, not built from libName.
		if (nativeLib == null){
			if(isLinux()){
				JOptionPane.showMessageDialog (null, "Não foi possível carregar libsagat.so", null, JOptionPane.ERROR_MESSAGE,
				        new ImageIcon (ImageUtil.getImage ("images/favicon_2.png").getImage ()));

			}else if(isWindows()){
				if(Shell2.Java64Bits()){
					JOptionPane.showMessageDialog (null, "Não foi possível carregar sagat64.dll", null, JOptionPane.ERROR_MESSAGE,
					        new ImageIcon (ImageUtil.getImage ("images/favicon_2.png").getImage ()));
				}else{
					JOptionPane.showMessageDialog (null, "Não foi possível carregar sagat.dll", null, JOptionPane.ERROR_MESSAGE,
					        new ImageIcon (ImageUtil.getImage ("images/favicon_2.png").getImage ()));
				}
			}
			System.exit (1);
		}
		
		File libfile = null;
		try{
			// The library is copied to a temp file because System.load needs a real path, not a
			// URL inside the jar.
			libfile = File.createTempFile (libName, ".lib"); //$NON-NLS-1$
			libfile.deleteOnExit ();
			// copia a lib de dentro do jar para o arquivo temporário criado
			InputStream in = nativeLib.openStream ();
			OutputStream out = new BufferedOutputStream (new FileOutputStream (libfile));
			int len = 0;
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, so zero-length reads keep looping without writing
			// anything.
			while ((len = in.read (buffer)) > -1){
				out.write (buffer, 0, len);
			}
			// The output must be closed and flushed before System.load, or a truncated file would
			// be loaded.
			out.close ();
			in.close ();
			
			// finalmente carrega
			System.load (libfile.getAbsolutePath ());
			
			// Removing the file after loading is only best effort; deleteOnExit covers the case
			// where it stays.
			libfile.delete ();
		}catch (IOException e){
			// Any copy failure, including a failure to create the temp file, ends the process with
			// status 1.
			System.out.println ("Error extracting native lib: " + libName);
			System.exit (1);
		}
	}
}
