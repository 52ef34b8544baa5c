package br.org.belrovik.nlp.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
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
        Files.write(text.toPath(), Arrays.asList("João Silva", "", "Maria"), StandardCharsets.UTF_8);

        NLPDictionary.writeToFile(NLPDictionary.createFromFile(text.getPath(), false), xml.getPath());
        Dictionary read = NLPDictionary.readFromFile(xml.getPath());
        assertTrue(read.contains(new StringList("joão", "silva")));
        NLPDictionary.writeToFilePlainText(read, plain.getPath());

        Set<String> lines = new HashSet<>();
        for (String line : Files.readAllLines(plain.toPath(), StandardCharsets.UTF_8)) {
            lines.add(line.trim());
        }
        assertEquals(new HashSet<>(Arrays.asList("João Silva", "Maria")), lines);
        assertTrue(NLPDictionary.parseFromFile(text.getPath(), true).contains(new StringList("João", "Silva")));
    }

    @Test
    public void posTagsAreCountedAndLabelsParsed() {
        Map<String, Integer> count = PoSTagger.countTags(new String[][]{{"n", "v-fin"}, {"n"}});
        assertEquals(Integer.valueOf(2), count.get("n"));
        assertEquals(Integer.valueOf(1), count.get("v-fin"));
        assertEquals(PoSLabel.VERB_FIN, PoSLabel.fromString("V-FIN"));
        assertNull(PoSLabel.fromString("xyz"));
    }

    @Test
    public void nameFinderEvaluatedOnItsTrainingFileAndByCrossValidation() throws Exception {
        Models.train();
        String train = new File(Models.DIR, "pt-ner-person.train").getPath();
        assertEquals(1.0, NamedEntityRecognition.nameFinderEvaluation(train, Models.PERSON).getFMeasure(), 1e-9);
        // a validação cruzada divide o arquivo em documentos, separados por linhas vazias
        File documents = new File(Models.DIR, "pt-ner-person-documentos.train");
        Files.write(documents.toPath(), Files.readAllLines(new File(train).toPath()).stream()
                .map(line -> line + "\n").collect(Collectors.toList()), StandardCharsets.UTF_8);
        assertTrue(NamedEntityRecognition.nameFinderEvaluationCrossValidation("pt", "person", documents.getPath()).getFMeasure() > 0.5);
    }

    @Test
    public void categoryOfRawText() throws Exception {
        Models.train();
        assertEquals("attack", DocumentCategorizer.getCategory("Ataque ddos contra o site do governo .", Models.DOCCAT));
        assertNull(DocumentCategorizer.getCategory("Ataque", (String) null));
    }
}
