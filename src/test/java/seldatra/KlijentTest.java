/*
 * Acts as the server: it listens on port 9900, starts Klijent in a child JVM, accepts its
 * connection, reads its console output and types into its standard input. pokreni needs a
 * ServerSocket that is already bound, and it sets klijent and izlaz; ugasi kills the child after
 * each test. The tests check one message in each direction and that the client exits with code 0
 * when it receives "KRAJ" or when the connection closes.
 */
package seldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

// Runs Klijent.main as its own process, typed at like a terminal; the test is the server.
public class KlijentTest {

    private Process klijent;
    private BufferedReader izlaz;

    private Socket pokreni(ServerSocket ss) throws Exception {
        klijent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Klijent.class.getName()).redirectErrorStream(true).start();
        izlaz = new BufferedReader(new InputStreamReader(klijent.getInputStream()));
        // If the client never connects, accept gives up after 10 seconds instead of blocking.
        ss.setSoTimeout(10000);
        Socket soket = ss.accept();
        soket.setSoTimeout(10000);
        return soket;
    }

    @After
    public void ugasi() {
        klijent.destroyForcibly();
    }

    @Test(timeout = 30000)
    public void razmenaPorukaDoKraja() throws Exception {
        // The port is bound before the child starts, so the client finds a listener when it
        // connects.
        try (ServerSocket ss = new ServerSocket(9900); Socket soket = pokreni(ss)) {
            PrintWriter kaKlijentu = new PrintWriter(soket.getOutputStream(), true);
            kaKlijentu.println("zdravo");
            // The prompt is printed without a new line, so the message may end a longer line.
            while (!izlaz.readLine().endsWith("poruka od servera:zdravo"))
                ;
            // This line is typed at the client's keyboard, and the client must send it to the
            // server over the socket.
            new PrintWriter(klijent.getOutputStream(), true).println("odgovor");
            assertEquals("odgovor", new BufferedReader(new InputStreamReader(soket.getInputStream())).readLine());
            kaKlijentu.println("KRAJ");
            assertTrue(klijent.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, klijent.exitValue());
        }
    }

    @Test(timeout = 30000)
    public void zatvorenaVezaGasiKlijenta() throws Exception {
        try (ServerSocket ss = new ServerSocket(9900)) {
            // Closing the accepted socket at once gives the client end of stream on its very first
            // read.
            pokreni(ss).close();
            assertTrue(klijent.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, klijent.exitValue());
        }
    }
}
