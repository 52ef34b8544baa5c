/*
 * Runs the corpus preparation steps of PrepareCorpus on small inputs and compares the outputs line
 * by line through Models.lines. The steps are plain text from a MediaWiki dump, wiki text cleanup,
 * token boundary marking, tokenization with a trained model, and dictionary entity marking in one
 * file and in a folder with one thread per file. Correction, reduction and checking of nested
 * entity marks are covered last.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.sandbox.thread.MarkEntityCorpusThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Entradas a-i do menu "Preparar Corpus".
 */
public class PrepareCorpusTest {

    private static String output(String name) {
        // Deletes any earlier output first, so a stale file from a previous run cannot make an
        // assertion pass.
        File file = new File(Models.DIR, name);
        file.delete();
        return file.getPath();
    }

    @Test
    public void plainTextOfTheArticlesOfAWikipediaDump() throws Exception {
        // The dump holds one article with a template, links, a reference, an image, a heading, a
        // list item, an external link, a table and a category. It also holds a redirect page and a
        // page in namespace 4.
        String dump = Models.file("dump.xml",
                "<mediawiki xmlns=\"http://www.mediawiki.org/xml/export-0.10/\">",
                "<siteinfo><sitename>Wikipédia</sitename></siteinfo>",
                "<page><title>Lisboa</title><ns>0</ns><id>1</id><revision><text xml:space=\"preserve\">"
                + "{{Info/Cidade|nome={{PAGENAME}}}}'''Lisboa''' é a [[capital]] de [[Portugal|país luso]].&lt;ref&gt;Fonte&lt;/ref&gt;",
                "[[Ficheiro:Lisboa.jpg|thumb|Vista de [[Lisboa]]]]",
                "== História ==",
                "* Fundada há ''muito'' tempo &lt;small&gt;(antiga)&lt;/small&gt; [http://exemplo.pt sítio].",
                "{| class=\"wikitable\"",
                "| célula",
                "|}",
                "[[Categoria:Capitais]]</text></revision></page>",
                "<page><title>Lisbon</title><ns>0</ns><redirect title=\"Lisboa\" /><revision><text>#REDIRECT [[Lisboa]]</text></revision></page>",
                "<page><title>Wikipédia:Ajuda</title><ns>4</ns><revision><text>Ajuda</text></revision></page>",
                "</mediawiki>");
        String out = output("wiki.txt");
        PrepareCorpus.fromWikipediaXMLDump(dump, out);
        // The title comes first, then the text stripped of templates, references, the image, the
        // table and the category. Link labels such as "país luso" are kept, the heading line
        // stays, and a dashed line closes the article. The redirect and the namespace 4 page add
        // nothing.
        assertEquals(Arrays.asList("Lisboa", "Lisboa é a capital de país luso.", "", "== História ==",
                "* Fundada há muito tempo (antiga) sítio.", "", "----------"), Models.lines(out));
    }

    @Test
    public void sanitizedWikiCorpus() throws Exception {
        // The input has a heading, a doubled bullet with empty brackets, a line of spaces, the
        // dashed separator and a trailing "( s)".
        String in = Models.file("wiki-suja.txt", "== História ==", "** Fundada ( ) em 1147 ( , ).", "   ", "----------", "Porto ( s)");
        String out = output("wiki-limpa.txt");
        PrepareCorpus.sanitizeWikiCorpus(in, out);
        // Equals signs go but leave a trailing space, bullets and empty brackets go and leave
        // double spaces, and both the blank and the separator lines become empty lines.
        assertEquals(Arrays.asList("História ", "Fundada  em 1147 .", "", "", "Porto"), Models.lines(out));
    }

    @Test
    public void tokenBoundariesMarked() throws Exception {
        // The abbreviation file lists "Sr.", so its period is not split off. The URL must also
        // stay one token.
        String in = Models.file("frases.txt", "O Sr. Silva (hacker) visitou http://www.site.com.br/index.html ontem, hoje.");
        String abbreviations = Models.file("abreviacoes.txt", "Sr. senhor");
        String out = output("frases.train");
        PrepareCorpus.markTokenCorpus(in, out, abbreviations);
        // Each space between words becomes two. Breaks without a space, around the brackets and
        // before the comma and the final period, are marked with <SPLIT>.
        assertEquals(Arrays.asList("O  Sr.  Silva (<SPLIT>hacker<SPLIT>) visitou  http://www.site.com.br/index.html  ontem<SPLIT>, hoje<SPLIT>."), Models.lines(out));
    }

    @Test
    public void trainFileTokenizedWithTheModel() throws Exception {
        Models.train();
        String in = Models.file("para-tokenizar.txt", "João Silva invadiu o site da prefeitura.", "");
        String out = output("tokenizado.txt");
        PrepareCorpus.tokenizeTrainFile(in, out, Models.TOKEN);
        // The line is padded with a space at each end and the final period is split off. The blank
        // line stays blank.
        assertEquals(Arrays.asList(" João Silva invadiu o site da prefeitura . ", ""), Models.lines(out));
        // A model path that does not exist must surface as IOException.
        assertThrows(IOException.class, () -> PrepareCorpus.tokenizeTrainFile(in, out, new File(Models.DIR, "nao-existe.bin").getPath()));
    }

    @Test
    public void dictionaryEntitiesMarkedInAFileAndInAFolderWithThreads() throws Exception {
        // "Silva" vem depois de "João Silva" na ordem alfabética: as entradas mais longas vão primeiro
        String dictionary = Models.file("pessoas.txt", "João", "João Silva", "Silva");
        String in = Models.file("corpus-tokenizado.txt", " João Silva invadiu o site . ", "", " O João saiu . ", "Silva saiu com João");
        String out = output("corpus-marcado.txt");
        PrepareCorpus.markEntityCorpus(in, out, dictionary, "person");
        // "João Silva" is one entity rather than two. Matches at the start or end of a line work
        // without a surrounding space, as in the last line.
        List<String> expected = Arrays.asList(" <START:person> João Silva <END> invadiu o site . ", "",
                " O <START:person> João <END> saiu . ", "<START:person> Silva <END> saiu com <START:person> João <END>");
        assertEquals(expected, Models.lines(out));

        File input_dir = new File(Models.DIR, "entrada");
        File output_dir = new File(Models.DIR, "saida");
        input_dir.mkdir();
        output_dir.mkdir();
        Files.copy(new File(in).toPath(), new File(input_dir, "a.txt").toPath());
        Files.copy(new File(in).toPath(), new File(input_dir, "b.txt").toPath());
        PrepareCorpus.multiThreadMarkEntityCorpus(input_dir.getPath(), output_dir.getPath(), dictionary, "person");
        // Worker threads are found by the input file names and joined, so both outputs are
        // complete before they are read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("a.txt") || thread.getName().equals("b.txt")) {
                thread.join();
            }
        }
        assertEquals(expected, Models.lines(new File(output_dir, "a.txt").getPath()));
        assertEquals(expected, Models.lines(new File(output_dir, "b.txt").getPath()));

        // um arquivo que não pode ser lido é informado
        String printed = Models.capture(() -> new MarkEntityCorpusThread("c.txt", new File(input_dir, "c.txt"),
                new File(output_dir, "c.txt"), Arrays.asList("João"), "person").run());
        // Running a MarkEntityCorpusThread directly on the absent c.txt prints the exception
        // message instead of throwing.
        assertTrue(printed, printed.contains("c.txt (No such file or directory)"));
    }

    @Test
    public void nestedMarksCorrectedReducedAndListed() throws Exception {
        // A person mark nested inside another, which the three tools below treat as the malformed
        // case.
        String nested = " <START:person> João <START:person> Silva <END> <END> invadiu";
        String in = Models.file("marcado.txt", nested, "", "", "sem marca", "", " <START:person> Maria <END> saiu");
        String corrected = output("corrigido.txt");
        PrepareCorpus.correctMarkEntityCorpus(in, corrected, "person");
        // Correction merges both marks into one outer START/END pair and leaves the extra spaces
        // where the inner tags stood.
        assertEquals(" <START:person>  João  Silva   <END> invadiu", Models.lines(corrected).get(0));

        String reduced = output("reduzido.txt");
        PrepareCorpus.reduceMarkEntityCorpus(in, reduced, "person");
        // Reduction keeps the marked lines and a single blank line between them, dropping "sem
        // marca" and the other blank lines.
        assertEquals(Arrays.asList(nested, "", " <START:person> Maria <END> saiu"), Models.lines(reduced));

        String printed = Models.capture(() -> PrepareCorpus.checkMarkCorpus(in, "person"));
        // checkMarkCorpus prints only the line with nested marks.
        assertEquals(nested + System.lineSeparator(), printed);
    }
}
