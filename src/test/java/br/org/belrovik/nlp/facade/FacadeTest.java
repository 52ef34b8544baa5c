/*
 * Exercises the facade classes against small files under Models.DIR. The tests cover dictionary
 * conversion from text to XML and back, PoS tag counting and label parsing, name finder
 * evaluation, raw text categorization, dictionary- and rule-based entity finding, I/O errors of
 * training and evaluation, and target recognition. Tests that need models call Models.train()
 * first. The others build their inputs inline or write them to files before use.
 */
package br.org.belrovik.nlp.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.entities.NlpEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.util.StringList;

import org.junit.Test;

public class FacadeTest {

    @Test
    public void dictionaryFromTextToXmlAndBackToText() throws Exception {
        File text = new File(Models.DIR, "nomes.txt");
        File xml = new File(Models.DIR, "nomes.xml");
        File plain = new File(Models.DIR, "nomes-texto.txt");
        // The blank line in the middle must be skipped: the plain text written later holds only
        // two entries.
        Files.write(text.toPath(), Arrays.asList("João Silva", "", "Maria"), StandardCharsets.UTF_8);

        // The lookup below uses lowercase tokens. The plain text written later from the same
        // dictionary still reads "João Silva" capitalised.
        NLPDictionary.writeToFile(NLPDictionary.createFromFile(text.getPath(), false), xml.getPath());
        Dictionary read = NLPDictionary.readFromFile(xml.getPath());
        assertTrue(read.contains(new StringList("joão", "silva")));
        NLPDictionary.writeToFilePlainText(read, plain.getPath());

        // Lines are trimmed and collected in a set, so the check ignores surrounding whitespace
        // and the order in which entries are written.
        Set<String> lines = new HashSet<>();
        for (String line : Files.readAllLines(plain.toPath(), StandardCharsets.UTF_8)) {
            lines.add(line.trim());
        }
        assertEquals(new HashSet<>(Arrays.asList("João Silva", "Maria")), lines);
        // gravar de novo no mesmo arquivo substitui o conteúdo
        NLPDictionary.writeToFilePlainText(read, plain.getPath());
        assertEquals(2, Files.readAllLines(plain.toPath(), StandardCharsets.UTF_8).size());
        // parseFromFile reads the raw text file directly, without the XML step, and with true must
        // still yield the two-token entry.
        assertTrue(NLPDictionary.parseFromFile(text.getPath(), true).contains(new StringList("João", "Silva")));
    }

    @Test
    public void posTagsAreCountedAndLabelsParsed() {
        // Two sentences, [n, v-fin] and [n], give n a count of 2 and v-fin a count of 1: counts
        // are summed across all sentences.
        Map<String, Integer> count = PoSTagger.countTags(new String[][]{{"n", "v-fin"}, {"n"}});
        assertEquals(Integer.valueOf(2), count.get("n"));
        assertEquals(Integer.valueOf(1), count.get("v-fin"));
        // fromString accepts the uppercase "V-FIN" for VERB_FIN and returns null, not an
        // exception, for an unknown string such as "xyz".
        assertEquals(PoSLabel.VERB_FIN, PoSLabel.fromString("V-FIN"));
        assertNull(PoSLabel.fromString("xyz"));
    }

    @Test
    public void nameFinderEvaluatedOnItsTrainingFileAndByCrossValidation() throws Exception {
        Models.train();
        String train = new File(Models.DIR, "pt-ner-person.train").getPath();
        // Scoring the person model on the very file it was trained on must give an F-measure of
        // exactly 1.0, within 1e-9.
        assertEquals(1.0, NamedEntityRecognition.nameFinderEvaluation(train, Models.PERSON).getFMeasure(), 1e-9);
        // a validação cruzada divide o arquivo em documentos, separados por linhas vazias
        File documents = new File(Models.DIR, "pt-ner-person-documentos.train");
        // Files.write already ends each line with a separator, so the added "\n" puts an empty
        // line after every sentence, and each sentence becomes its own document.
        Files.write(documents.toPath(), Files.readAllLines(new File(train).toPath()).stream()
                .map(line -> line + "\n").collect(Collectors.toList()), StandardCharsets.UTF_8);
        // The bound is only above 0.5, because each fold is scored with a model that did not see
        // its sentences.
        assertTrue(NamedEntityRecognition.nameFinderEvaluationCrossValidation("pt", "person", documents.getPath()).getFMeasure() > 0.5);
    }

    @Test
    public void categoryOfRawText() throws Exception {
        Models.train();
        // The raw sentence is categorized with the trained doccat model. The cast on null selects
        // the String overload, and a null model path yields null rather than an exception.
        assertEquals("attack", DocumentCategorizer.getCategory("Ataque ddos contra o site do governo .", Models.DOCCAT));
        assertNull(DocumentCategorizer.getCategory("Ataque", (String) null));
    }

    @Test
    public void dictionariesFindEntitiesWithoutModelsAndRulesFindEachValueOnce() throws Exception {
        String location = new File(Models.DIR, "local.xml").getPath();
        String first = new File(Models.DIR, "nome.xml").getPath();
        String last = new File(Models.DIR, "sobrenome.xml").getPath();
        // Each dictionary is written to its own XML file and passed to nameFinder by path. Every
        // other argument of nameFinder stays null.
        NLPDictionary.writeToFile(NLPDictionary.createFromList(Arrays.asList("Brasília"), true), location);
        NLPDictionary.writeToFile(NLPDictionary.createFromList(Arrays.asList("Ana"), true), first);
        NLPDictionary.writeToFile(NLPDictionary.createFromList(Arrays.asList("Souza"), true), last);
        // No dictionary holds the date or the "@ana" mentions, so they must come from rules. The
        // first argument repeats the mentions as raw text.
        String[] tokens = {"Ana", "Souza", "atacou", "Brasília", "em", "15/junho/2016", "@ana", "@ana", "@ana"};

        // Entities are mapped to "type:value" and sorted, so the comparison does not depend on the
        // order nameFinder returns them.
        List<String> found = NamedEntityRecognition.nameFinder("@ana @ana @ana", tokens, null, null, null, null, null,
                null, location, null, first, last, null).stream()
                .map(entity -> entity.getType() + ":" + entity.getValue()).sorted().collect(Collectors.toList());
        // Three "@ana" mentions yield a single USER:ana, with the "@" removed, and the date comes
        // out with type Date.
        assertEquals(Arrays.asList("Date:15/junho/2016", "LOCATION:Brasília", "PERSON:Ana", "PERSON:Souza", "USER:ana"), found);
    }

    @Test
    public void trainingAndEvaluationReportInputOutputErrors() throws Exception {
        Models.train();
        // The output lies under a directory that does not exist, so each training call fails when
        // writing its model. The missing model file makes each evaluation fail on loading. Every
        // one of these must surface as IOException.
        String output = new File(Models.DIR, "nao-existe/modelo.bin").getPath();
        String missing = new File(Models.DIR, "nao-existe.bin").getPath();
        String sentences = new File(Models.DIR, "pt-sent.train").getPath();
        String tokens = new File(Models.DIR, "pt-token.train").getPath();
        String pos = new File(Models.DIR, "pt-pos.train").getPath();
        assertThrows(IOException.class, () -> Segmentation.sentenceDetectorTraining("pt", sentences, output));
        assertThrows(IOException.class, () -> Segmentation.tokenizerTraining("pt", tokens, output));
        assertThrows(IOException.class, () -> PoSTagger.posTraining("pt", pos, output));
        assertThrows(IOException.class, () -> NamedEntityRecognition.nameFinderTraining("pt", "person",
                new File(Models.DIR, "pt-ner-person.train").getPath(), output));
        assertThrows(IOException.class, () -> DocumentCategorizer.categoryTraining("pt",
                new File(Models.DIR, "pt-doccat.train").getPath(), output));
        assertThrows(IOException.class, () -> Segmentation.sentenceDetectorEvaluation(sentences, missing));
        assertThrows(IOException.class, () -> Segmentation.tokenizerEvaluation(tokens, missing));
        assertThrows(IOException.class, () -> PoSTagger.posEvaluation(pos, missing));
    }

    @Test
    public void targetsOfPatternsWithoutEntitiesAndAfterARepeatedFirstWord() {
        // With an empty entity list, "Sofremos um ataque" yields exactly one entity, whose value
        // is SemanticAnalysis.AUTHOR.
        List<NlpEntity> author = SemanticAnalysis.recognizeTarget(new String[]{"Sofremos", "um", "ataque"}, new ArrayList<>());
        assertEquals(1, author.size());
        assertEquals(SemanticAnalysis.AUTHOR, author.get(0).getValue());
        // The String[] overload returns target words. After the repeated "ataque ataque hacker
        // ao", the target "site" is still found.
        assertEquals(Arrays.asList("site"), SemanticAnalysis.recognizeTarget("ataque ataque hacker ao site".split(" ")));
    }
}
