/*
 * Runs one side of a turn-based text chat over TCP port 9900, serving a single client. Each turn
 * sends one keyboard line, then blocks for one reply line, so the server always speaks first and
 * the client must answer before the next turn. KRAJ in any letter case, the end of keyboard input
 * or a closed client connection ends the chat.
 */
package pelveno;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Server {
    
    public static void main(String[] args) {
        
        try {
            ServerSocket ss = new ServerSocket(9900);
            System.out.println("Server je podignut i ceka na klijente!");
            // Blocks until a client connects; accept is called only once, so only this client is
            // served.
            Socket soket = ss.accept();
            System.out.println("Klijent se povezao sa sreverskim programom!!!");
            
            BufferedReader inTastatura = new BufferedReader(new InputStreamReader(System.in));
            BufferedReader inKlijent = new BufferedReader(new InputStreamReader(soket.getInputStream()));
            while(true) {
                //Posalji poruku klijentu:
                System.out.print("unesi poruku za klijenta:");
                String porukaZaSlanje = inTastatura.readLine();
                
                PrintWriter pw = new PrintWriter(soket.getOutputStream(), true);
                // KRAJ is sent before the loop ends, so the client also receives it and stops.
                if (porukaZaSlanje != null)
                    pw.println(porukaZaSlanje);
                
                // null znaci kraj ulaza sa tastature
                if (porukaZaSlanje == null || porukaZaSlanje.equalsIgnoreCase("KRAJ"))
                    break;
                
                //Primi poruku od klijenta:
                String porukaOdKlijenta = inKlijent.readLine();
                // null znaci da je klijent zatvorio vezu
                if (porukaOdKlijenta == null)
                    break;
                System.out.println("poruka od klijenta:"+porukaOdKlijenta);
                
            }
        } catch (IOException ex) {
            Logger.getLogger(Server.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
    }
}
