/*
 * Starts the server in a child JVM, types into its standard input as a keyboard would, and
 * connects to it as a client on localhost port 9900. pokreni must run first in each test, since it
 * sets server, izlaz and tastatura, which cekaj and the tests use; ugasi kills the process
 * afterwards. The tests check one message in each direction and that either typing "kraj" or
 * closing standard input makes the server exit with code 0.
 */
package pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

// Runs Server.main as its own process, typed at like a terminal; the test is the client.
public class ServerTest {

    private Process server;
    private BufferedReader izlaz;
    private PrintWriter tastatura;

    private Socket pokreni() throws Exception {
        // Merging standard error into standard output means stack traces also come through izlaz,
        // where cekaj reads past them.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Server.class.getName()).redirectErrorStream(true).start();
        izlaz = new BufferedReader(new InputStreamReader(server.getInputStream()));
        tastatura = new PrintWriter(server.getOutputStream(), true);
        // Connecting only after the ready message ensures the server is already listening on 9900,
        // so the connection is not refused.
        cekaj("Server je podignut i ceka na klijente!");
        Socket soket = new Socket("localhost", 9900);
        // With this timeout, a reply that never comes fails the read with an exception instead of
        // blocking until the 30-second test timeout.
        soket.setSoTimeout(10000);
        return soket;
    }

    // Prompts are printed without a new line, so the awaited text may end a longer line.
    private void cekaj(String tekst) throws Exception {
        // Matched and unmatched lines are consumed, so a later call only sees output printed after
        // this match; a null line means the process closed its output.
        for (String linija; (linija = izlaz.readLine()) != null; )
            if (linija.endsWith(tekst))
                return;
        fail("server nije ispisao: " + tekst);
    }

    @After
    public void ugasi() {
        // This runs after each test, even a failed one, so no child JVM keeps holding port 9900
        // for the next test.
        server.destroyForcibly();
    }

    @Test(timeout = 30000)
    public void razmenaPorukaDoKraja() throws Exception {
        try (Socket soket = pokreni()) {
            BufferedReader odServera = new BufferedReader(new InputStreamReader(soket.getInputStream()));
            tastatura.println("zdravo");
            // A line typed at the server's keyboard is forwarded to the client unchanged.
            assertEquals("zdravo", odServera.readLine());
            new PrintWriter(soket.getOutputStream(), true).println("odgovor");
            cekaj("poruka od klijenta:odgovor");
            tastatura.println("kraj");
            assertEquals("kraj", odServera.readLine());
            assertTrue(server.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, server.exitValue());
        }
    }

    @Test(timeout = 30000)
    public void krajUlazaSaTastatureGasiServer() throws Exception {
        try (Socket soket = pokreni()) {
            // Closing the child's standard input gives the server end of input, the same as no
            // more typing at a terminal.
            server.getOutputStream().close();
            assertTrue(server.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, server.exitValue());
        }
    }
}
