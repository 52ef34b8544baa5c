package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;

import br.org.belrovik.nlp.Models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * O menu lido de uma entrada com vários comandos, até o fim dela.
 */
public class MainTest {

    /**
     * The timeout ends the run if the menu keeps waiting for input after the stream ends.
     */
    @Test(timeout = 30000)
    public void commandsReadInOrderAndTheEndOfInputLeaves() throws Exception {
        // System.in is global, so it is restored in finally for later tests.
        InputStream in = System.in;
        // "b" opens the training menu and "z" leaves it. After that the stream is at its end.
        System.setIn(new ByteArrayInputStream("b\nz\n".getBytes(StandardCharsets.UTF_8)));
        try {
            String printed = Models.capture(() -> Main.main(new String[0]));
            // o menu principal, o de treino, e de novo o principal, que sai no fim da entrada
            assertEquals(2, printed.split("z - Sair", -1).length - 1);
            assertEquals(1, printed.split("a - trainSentenceDetector", -1).length - 1);
        } finally {
            System.setIn(in);
        }
    }
}
