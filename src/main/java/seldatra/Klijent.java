/*
 * Connects to a server on localhost port 9900 and chats with it in turns, one line at a time. Each
 * turn first waits for a server line, then sends one keyboard line, which matches a server that
 * speaks first. The chat ends when the server closes the connection or sends KRAJ in any letter
 * case, or when keyboard input ends; connection failures are logged.
 */
package seldatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Klijent {
    
    public static void main(String[] args) {
        
        try {
            Socket soket = new Socket("localhost", 9900);
            
            System.out.println("KLijent je uspesno povezan na server!!!");
            
            BufferedReader inServer = new BufferedReader(new InputStreamReader(soket.getInputStream()));
            BufferedReader inTastatura = new BufferedReader(new InputStreamReader(System.in));
            while (true) {
                //Primi poruku od servera:
                String porukaOdServera = inServer.readLine();
                // The line is printed before the null check, so a closed connection shows as the
                // text null once before the loop ends.
                System.out.println("poruka od servera:"+porukaOdServera);
                
                // null znaci da je server zatvorio vezu
                if (porukaOdServera == null || porukaOdServera.equalsIgnoreCase("KRAJ"))
                    break;
                
                //Salji poruku prema serveru:
                System.out.print("Unesi poruku za server:");
                String porukaZaSlanje = inTastatura.readLine();
                // null znaci kraj ulaza sa tastature
                if (porukaZaSlanje == null)
                    break;
                
                // Autoflush sends the line at once, so the server's blocking readLine returns
                // without waiting for a buffer to fill.
                PrintWriter pw = new PrintWriter(soket.getOutputStream(), true);
                pw.println(porukaZaSlanje);
                
            }
            
            
        } catch (UnknownHostException ex) {
            Logger.getLogger(Klijent.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Klijent.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        
    }
    
}
