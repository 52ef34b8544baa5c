/*
 * Checks the token statistics printed by StatisticalAnalysis for a two-sentence .txt and a
 * three-row .csv. In the .csv, rows labelled 1 carry classes attack and deface, and the row
 * labelled 0 carries vazio. The files and trained models are built once in @BeforeClass and shared
 * by every test. A true flag lowercases tokens, the stop list path may be null, and the last
 * number is a minimum count.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;


import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Entradas a-f do menu "Análise Estatística", sobre um .txt e um .csv de seis colunas
 * (coluna 2: rótulo 1 ou 0, coluna 3: classe, coluna 4: texto).
 */
public class StatisticalAnalysisTest {

    /**
     * Each printed line ends with the platform separator, so expected strings are built with it.
     */
    private static final String N = System.lineSeparator();

    private static String txt;
    private static String csv;
    private static String stop;

    @BeforeClass
    public static void files() throws Exception {
        Models.train();
        txt = Models.file("mensagens.txt", "Ataque ddos é contra o site do governo.", "", "Ataque ddos é contra o governo.");
        csv = Models.file("mensagens.csv", "id,autor,rotulo,classe,texto,data",
                "1,a,1,attack,Ataque ddos contra o governo.,2016",
                "2,b,1,deface,O hacker invadiu o servidor hoje.,2016",
                "3,c,0,vazio,O governo publicou o edital.,2016");
        // The stop list holds only "o", which vanishes wherever it is passed.
        stop = Models.file("stoplist.txt", "o");
    }

    private static String run(Models.Job job) throws Exception {
        return Models.capture(job);
    }

    @Test
    public void tokensCountedWithStopListCutoffAndLowerCase() throws Exception {
        // Lowercased, without "o" and with minimum 2, only the five words of both sentences
        // remain. "site" and "do" are seen once, and "é" sorts last by character code.
        assertEquals("ataque : 2" + N + "contra : 2" + N + "ddos : 2" + N + "governo : 2" + N + "é : 2" + N,
                run(() -> StatisticalAnalysis.countWords(txt, Models.SENTENCE, Models.TOKEN, true, stop, 2)));
        // Only rows labelled 1 are counted, so "publicou" and "edital" never appear. Case is kept,
        // so "O" and "o" count apart, and the list runs from count 1 up to 2.
        assertEquals("Ataque : 1" + N + "O : 1" + N + "contra : 1" + N + "ddos : 1" + N + "governo : 1" + N + "hacker : 1" + N
                + "hoje : 1" + N + "invadiu : 1" + N + "servidor : 1" + N + "o : 2" + N,
                run(() -> StatisticalAnalysis.countWords(csv, Models.SENTENCE, Models.TOKEN, false, null, 0)));
    }

    @Test
    public void tokensCommonToBothLabelsAndOnlyInOne() throws Exception {
        // Only "governo" occurs in a row labelled 1 and in the row labelled 0, once in each.
        assertEquals("governo : 1|1" + N, run(() -> StatisticalAnalysis.innerJoinTokens(csv, Models.SENTENCE, Models.TOKEN, true, stop, 0)));
        // Totals per label come first: 8 for label 1 and 3 for label 0. Then come tokens found
        // under one label only, where "edital." keeps its period.
        assertEquals("--------------- Total ---------------" + N + "Marcado como '1': 8" + N + "Marcado como '0': 3" + N
                + "--------------- Marcado como '1' ---------------" + N + "ataque : 1" + N + "contra : 1" + N + "ddos : 1" + N
                + "hacker : 1" + N + "hoje : 1" + N + "invadiu : 1" + N + "servidor : 1" + N
                + "--------------- Marcado como '0'  ---------------" + N + "edital. : 1" + N + "publicou : 1" + N,
                run(() -> StatisticalAnalysis.outerJoinTokens(csv, Models.SENTENCE, Models.TOKEN, true, stop, 0)));
    }

    @Test
    public void tokensOfOneClassOnly() throws Exception {
        // Each class section is cut out between its header and the next one. The totals list the
        // label-0 row as 'empty' with 3 and attack with 4.
        String printed = run(() -> StatisticalAnalysis.outerJoinTokensFull(csv, Models.SENTENCE, Models.TOKEN, true, stop, 0));
        String attack = printed.substring(printed.indexOf("--------------- Marcado como 'attack' ---------------"),
                printed.indexOf("--------------- Marcado como 'infosec' ---------------"));
        assertEquals("--------------- Marcado como 'attack' ---------------" + N + "ataque : 1" + N + "contra : 1" + N + "ddos : 1" + N, attack);
        assertTrue(printed.contains("Marcado como 'empty': 3" + N + "Marcado como 'attack': 4" + N));
        // "governo" está nas linhas sem rótulo e em duas classes: não é exclusivo de nenhuma
        String three = Models.file("tres-classes.csv", "id,autor,rotulo,classe,texto,data",
                "1,a,1,attack,Ataque ddos contra o governo.,2016",
                "2,b,1,deface,O hacker invadiu o governo.,2016",
                "3,c,0,vazio,O governo publicou o edital.,2016");
        // With "governo" in all three rows, deface keeps only "hacker" and "invadiu".
        printed = run(() -> StatisticalAnalysis.outerJoinTokensFull(three, Models.SENTENCE, Models.TOKEN, true, stop, 0));
        assertEquals("--------------- Marcado como 'deface' ---------------" + N + "hacker : 1" + N + "invadiu : 1" + N,
                printed.substring(printed.indexOf("--------------- Marcado como 'deface' ---------------"),
                printed.indexOf("--------------- Marcado como 'tools' ---------------")));
    }

    @Test
    public void tokensThatOccurTogetherInTxtAndCsv() throws Exception {
        // Pairs, lowercased, without a stop list and with minimum 2, leave the five pairs both
        // sentences share.
        assertEquals("ataque ddos : 2" + N + "contra o : 2" + N + "ddos é : 2" + N + "governo . : 2" + N + "é contra : 2" + N,
                run(() -> StatisticalAnalysis.countTogetherTokens(txt, Models.SENTENCE, Models.TOKEN, true, 2, null, 2)));
        // Triples with minimum 1 list every triple of the rows labelled 1, alphabetically. The
        // final "." counts as a token, as in "o governo .".
        assertEquals("ataque ddos contra : 1" + N + "contra o governo : 1" + N + "ddos contra o : 1" + N + "hacker invadiu o : 1" + N
                + "invadiu o servidor : 1" + N + "o governo . : 1" + N + "o hacker invadiu : 1" + N + "o servidor hoje : 1" + N
                + "servidor hoje . : 1" + N,
                run(() -> StatisticalAnalysis.countTogetherTokens(csv, Models.SENTENCE, Models.TOKEN, true, 3, null, 1)));
    }
}
