package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpIpAddressEntity;
import br.org.belrovik.nlp.entities.NlpUrlEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One alert record and its ARFF attributes. autor_da_mensagem and descricao_do_alerta must be set
 * before calculateFields, which derives every other attribute except the three label fields.
 */
public class WekaElement {

    // Campos do arff

    /**
     * Um dos membros da redação do alerta participa do monitoramento?
     */
    public boolean usuario_monitorado;

    /**
     * Há menção de um ou mais membros da redação do alerta participa do monitoramento?
     */
    public boolean mencao_ao_usuario_monitorado;

    /**
     * Palavras da lista de mensagens sabidamente não relacionadas a ciber-ataques
     */
    public int whitelist_words;

    /**
     * Palavras da lista de mensagens sabidamente relacionadas a ciber-ataques
     */
    public int blacklist_words;

    /**
     * Número de IPs no alerta
     */
    public int ips_numero;

    /**
     * Número de IPs reservados a redes privadas
     */
    public int ips_rede_privada;

    /**
     * Número de IPs não reservados a redes privadas
     */
    public int ips_rede_publica;

    /**
     * Número de URLs da descrição do alerta
     */
    public int urls_numero;

    /**
     * Há URLs contidas em qual lista?
     */
    public int blacklist_urls;

    /**
     * Hosts de sites como pastebin (sites para postar textos/scripts)
     */
    public int urls_paste;

    /**
     * Há URLs contidas em qual lista?
     */
    public int whitelist_urls;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_tokens}
     */
    public int bow_t1;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_tokens}
     */
    public int bow_t2;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_tokens}
     */
    public int bow_t3;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_tokens}
     */
    public int bow_t4;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_tokens}
     */
    public int bow_t5;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_pos}
     */
    public int bow_p1;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_pos}
     */
    public int bow_p2;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_pos}
     */
    public int bow_p3;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_pos}
     */
    public int bow_p4;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#map_pos}
     */
    public int bow_p5;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#bag_of_words_token}. O tamanho deste array é igual ao tamanho de {@link br.org.belrovik.ClientePrincipal#whitelist_words}
     */
    public int[] bow_u_c;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#bag_of_words_token}. O tamanho deste array é igual ao tamanho de {@link br.org.belrovik.ClientePrincipal#blacklist_words}
     */
    public int[] bow_u_s;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#bag_of_words_bigram_token}. O tamanho deste array é igual ao tamanho de {@link br.org.belrovik.ClientePrincipal#whitelist_words}
     */
    public int[] bow_b_c;

    /**
     * {@link #descricao_do_alerta} é indexado no {@link br.org.belrovik.ClientePrincipal#bag_of_words_bigram_token}. O tamanho deste array é igual ao tamanho de {@link br.org.belrovik.ClientePrincipal#blacklist_words}
     */
    public int[] bow_b_s;

    /**
     * Label field: calculateFields never sets it, so the caller must.
     */
    public String eh_um_ciber_ataque;

    public String importante_pra_RNP;

    public String categoria;

    // Campos fixos do DataSet

    /**
     * Autor da descrição ou mensagem do alerta
     */
    public String autor_da_mensagem;

    /**
     * Descrição ou mensagem do alerta. O Arff deve encapsular este campo em {".."}
     */
    public String descricao_do_alerta;

    /**
     * {@link #descricao_do_alerta} após sofrer {@link Segmentation#sentenceDetector} e
     * {@link Segmentation#tokenizer}
     */
    public String[][] descricao_do_alerta_tokenizado;

    /**
     * {@link #descricao_do_alerta_tokenizado} após sofrer {@link PoSTagger#taggerPOS}
     *
     * ou
     * {@link #descricao_do_alerta} após sofrer {@link Segmentation#sentenceDetector},
     * {@link Segmentation#tokenizer} e
     * {@link PoSTagger#taggerPOS}
     *
     */
    public String[][] descricao_do_alerta_etiquetado;

    /**
     * Gera os campos herdados de classes que estão nas bibliotecas org.rnp.nlp
     *
     * @param model_sentence_path {@link NlpManagerConfig#MODELO_CLASSIFICADOR_SENTENCAS_EN_PATH}
     * @param model_token_path {@link NlpManagerConfig#MODELO_CLASSIFICADOR_TOKEN_EN_PATH}
     * @param dictionary_abbreviation_path {@link NlpManagerConfig#DICIONARIO_ABREVIACOES_EN_PATH}
     * @param model_pos_path {@link NlpManagerConfig#MODELO_CLASSIFICADOR_POS_EN_PATH}
     * @param dictionary_ngram_path {@link NlpManagerConfig#DICIONARIO_N_GRAM_EN_PATH}
     * @param usuario_monitorado_file_path {@link ClientePrincipal#USUARIO_MONITORADO_FILE_PATH}
     * @param whitelist_words_file_path {@link ClientePrincipal#WHITELIST_WORDS_FILE_PATH}
     * @param blacklist_words_file_path {@link ClientePrincipal#BLACKLIST_WORDS_FILE_PATH}
     * @param blacklist_urls_file_path {@link ClientePrincipal#BLACKLIST_URLS_FILE_PATH}
     * @param urls_paste_file_path {@link ClientePrincipal#URLS_PASTE_FILE_PATH}
     * @param whitelist_urls_file_path {@link ClientePrincipal#WHITELIST_URLS_FILE_PATH}
     * @param serialized_bag_of_words_tokens_file_path {@link ClientePrincipal#SERIALIZED_BAG_OF_WORDS_TOKEN_FILE_PATH}
     * @param serialized_bag_of_words_pos_file_path {@link ClientePrincipal#SERIALIZED_BAG_OF_WORDS_POS_FILE_PATH}
     * @param serialized_bag_of_words_bigram_token_file_path {@link ClientePrincipal#SERIALIZED_BAG_OF_WORDS_BIGRAM_TOKEN_FILE_PATH}
     * @param serialized_bigram_list_file_path {@link ClientePrincipal#SERIALIZED_BIGRAM_FILE_PATH} (não usado: os bigramas são os do próprio alerta)
     */
    public void calculateFields(String model_sentence_path,
            String model_token_path,
            String dictionary_abbreviation_path,
            String model_pos_path,
            String dictionary_ngram_path,
            String usuario_monitorado_file_path,
            String whitelist_words_file_path,
            String blacklist_words_file_path,
            String blacklist_urls_file_path,
            String urls_paste_file_path,
            String whitelist_urls_file_path,
            String serialized_url_map_file_path,
            String serialized_entities_map_file_path,
            String serialized_bag_of_words_tokens_file_path,
            String serialized_bag_of_words_pos_file_path,
            String serialized_bag_of_words_bigram_token_file_path,
            String serialized_bigram_list_file_path) {

        // Every call to this overload reloads the models, word lists and serialized maps. For many
        // elements, the overload below takes them already loaded.
        NlpManagerConfig config = new NlpManagerConfig(model_sentence_path,
                model_token_path,
                dictionary_abbreviation_path,
                model_pos_path,
                dictionary_ngram_path);

        NlpManagerFactory factory = new NlpManagerFactory(config);

        // Passing a null list means neither cache is extended or written back here. Each map holds
        // only what the serialized file contains, or is an empty TreeMap when the read yields
        // null.
        Map<String, String> expanded_url_map = generateMapOfResolvedURL(null, serialized_url_map_file_path);
        Map<String, List<NlpEntity>> named_entities_map = generateMapOfEntity(null, factory, serialized_entities_map_file_path);

        List<String> usuario_monitorado_list = NLPUtil.readFileAsList(usuario_monitorado_file_path);
        List<String> whitelist_words_list = NLPUtil.readFileAsList(whitelist_words_file_path);
        List<String> blacklist_words_list = NLPUtil.readFileAsList(blacklist_words_file_path);
        List<String> blacklist_urls_list = NLPUtil.readFileAsList(blacklist_urls_file_path);
        List<String> urls_paste_list = NLPUtil.readFileAsList(urls_paste_file_path);
        List<String> whitelist_urls_list = NLPUtil.readFileAsList(whitelist_urls_file_path);

        // Only the Map type is checked at runtime. Keys or values of another type fail later, on
        // lookup.
        Map<String, Integer> bag_of_words_tokens = (Map<String, Integer>) NLPUtil.readSerializedObject(serialized_bag_of_words_tokens_file_path);
        Map<String, Integer> bag_of_words_pos = (Map<String, Integer>) NLPUtil.readSerializedObject(serialized_bag_of_words_pos_file_path);
        Map<String, Integer> bag_of_words_bigram_tokens = (Map<String, Integer>) NLPUtil.readSerializedObject(serialized_bag_of_words_bigram_token_file_path);

        // The bigram list is passed as null because the overload ignores it.
        calculateFields(factory,
                usuario_monitorado_list,
                whitelist_words_list,
                blacklist_words_list,
                blacklist_urls_list,
                urls_paste_list,
                whitelist_urls_list,
                expanded_url_map,
                named_entities_map,
                bag_of_words_tokens,
                bag_of_words_pos,
                bag_of_words_bigram_tokens,
                null);

        // Dropping the references lets the loaded models and maps be collected. System.gc only
        // asks the JVM to collect and may be ignored.
        config = null;
        factory = null;
        expanded_url_map = null;
        named_entities_map = null;
        usuario_monitorado_list = null;
        whitelist_words_list = null;
        blacklist_words_list = null;
        blacklist_urls_list = null;
        urls_paste_list = null;
        whitelist_urls_list = null;
        bag_of_words_tokens = null;
        bag_of_words_pos = null;
        bag_of_words_bigram_tokens = null;

        System.gc();
    }

    /**
     * Gera os campos herdados de classes que estão nas bibliotecas org.rnp.nlp
     *
     * @param bigram_list não usado: os bigramas são os do próprio alerta
     */
    public void calculateFields(NlpManagerFactory factory,
            List<String> usuario_monitorado_list,
            List<String> whitelist_words_list,
            List<String> blacklist_words_list,
            List<String> blacklist_urls_list,
            List<String> urls_paste_list,
            List<String> whitelist_urls_list,
            Map<String, String> expanded_url_map,
            Map<String, List<NlpEntity>> named_entities_map,
            Map<String, Integer> bag_of_words_tokens,
            Map<String, Integer> bag_of_words_pos,
            Map<String, Integer> bag_of_words_bigram_tokens,
            List<String> bigram_list) {

        // Only IOException is handled. Fields set before the failure keep their new values, and
        // the rest keep their old ones.
        try {
            String sentences[] = Segmentation.sentenceDetector(descricao_do_alerta, factory.getSentenceDetector());

            this.descricao_do_alerta_tokenizado = Segmentation.tokenizer(sentences, factory.getTokenizer());

            this.descricao_do_alerta_etiquetado = PoSTagger.taggerPOS(this.descricao_do_alerta_tokenizado, factory.getTagger());

            // Substring test ignoring case: the author matches if any listed name occurs anywhere
            // inside it. A null author or list gives false.
            this.usuario_monitorado = containsOneOfTheseValues(this.autor_da_mensagem, usuario_monitorado_list, false);

            this.mencao_ao_usuario_monitorado = containsOneOfTheseValues(this.descricao_do_alerta, usuario_monitorado_list, false);

            // Counts how many list entries occur in the text, not how often each occurs; an entry
            // repeated in the list is counted once per repetition.
            this.whitelist_words = containsHowManyOfTheseValues(this.descricao_do_alerta, whitelist_words_list, false);

            this.blacklist_words = containsHowManyOfTheseValues(this.descricao_do_alerta, blacklist_words_list, false);

            List<NlpEntity> entities = getNamedEntity(this.descricao_do_alerta, named_entities_map, factory);

            // These counters are incremented from their current values and never reset here, so
            // calling calculateFields twice on the same element adds the counts again.
            for (NlpEntity entity : entities) {

                if (entity instanceof NlpIpAddressEntity) {
                    this.ips_numero++;

                    if (isPrivateIP((NlpIpAddressEntity) entity)) {
                        this.ips_rede_privada++;
                    } else {
                        this.ips_rede_publica++;
                    }
                } else if (entity instanceof NlpUrlEntity) {
                    this.urls_numero++;

                    String url = getResolvedURL(((NlpUrlEntity) entity).getUrl(), expanded_url_map);

                    // The checks are exclusive and ordered. A URL found in the blacklist is never
                    // counted as paste or whitelist, and a URL in none of the lists is counted
                    // only in urls_numero. Matching is a case-insensitive substring test on the
                    // expanded URL.
                    if (containsOneOfTheseValues(url, blacklist_urls_list, false)) {
                        this.blacklist_urls++;
                    } else if (containsOneOfTheseValues(url, urls_paste_list, false)) {
                        this.urls_paste++;
                    } else if (containsOneOfTheseValues(url, whitelist_urls_list, false)) {
                        this.whitelist_urls++;
                    }
                }
            }

        } catch (IOException ex) {
            // Only the message is printed, and processing continues with the bag-of-words steps
            // below.
            System.out.println(ex.getMessage());
            // sem os modelos, o alerta fica sem tokens e sem etiquetas
            this.descricao_do_alerta_tokenizado = new String[0][0];
            this.descricao_do_alerta_etiquetado = new String[0][0];
        }

        // Both steps read the tokenized and tagged fields, so they must run after the block above,
        // and they also run when it failed. With no tokens, the window fields stay unchanged and
        // the four arrays stay all zero.
        calculateWindowBagOfWordsFields(whitelist_words_list, bag_of_words_tokens, bag_of_words_pos);

        calculateGenericBagOfWordsFields(whitelist_words_list, blacklist_words_list, bag_of_words_tokens, bag_of_words_bigram_tokens);
    }

    /**
     * Calcula os campos {@link #bow_t1}, {@link #bow_t2}, {@link #bow_t3},
     * {@link #bow_t4} e {@link #bow_t5} e {@link #bow_p1}, {@link #bow_p2},
     * {@link #bow_p3}, {@link #bow_p4} e {@link #bow_p5} em relação ao token e
     * POS presente na lista de whitelist words (primeira palavra encontrada).
     *
     * @param whitelist_words_list {@link ClientePrincipal#whitelist_words_list}
     * @param bag_of_words_tokens
     * {@link ClientePrincipal#bag_of_words_token}
     * @param bag_of_words_pos {@link ClientePrincipal#bag_of_words_pos}
     */
    private void calculateWindowBagOfWordsFields(List<String> whitelist_words_list,
            Map<String, Integer> bag_of_words_tokens,
            Map<String, Integer> bag_of_words_pos) {

        // tags is read at the same positions as tokens, so the tagger output must hold exactly one
        // tag per token.
        String[] tokens = NLPUtil.twoDimensionalArrayToSimpleArray(this.descricao_do_alerta_tokenizado);
        String[] tags = NLPUtil.twoDimensionalArrayToSimpleArray(this.descricao_do_alerta_etiquetado);

        for (int i = 0; i < tokens.length; i++) {

            // Here a token must equal a list entry ignoring case, whereas whitelist_words counts
            // list entries found anywhere in the text as substrings.
            if (isEqualToOneOfTheseValues(tokens[i], whitelist_words_list, false)) {
                /**
                 * Preenche {@link #bow_t1}, {@link #bow_t2}, {@link #bow_t3},
                 * {@link #bow_t4} e {@link #bow_t5} em relação ao token presente em
                 * {@link ClientePrincipal#whitelist_words_list}
                 *
                 */
                if ((i - 2) >= 0) {
                    // Near either end of the text, the missing neighbours keep whatever value the
                    // field already had, which is zero on a new element. Example: tokens [a, b, W,
                    // c] with W in the list give t1=a, t2=b, t3=W and t4=c, and leave t5
                    // untouched.
                    this.bow_t1 = getValueFromBagOfWords(tokens[i - 2], bag_of_words_tokens, false);
                    this.bow_p1 = getValueFromBagOfWords(tags[i - 2], bag_of_words_pos, false);
                }
                if ((i - 1) >= 0) {
                    this.bow_t2 = getValueFromBagOfWords(tokens[i - 1], bag_of_words_tokens, false);
                    this.bow_p2 = getValueFromBagOfWords(tags[i - 1], bag_of_words_pos, false);
                }

                this.bow_t3 = getValueFromBagOfWords(tokens[i], bag_of_words_tokens, false);
                this.bow_p3 = getValueFromBagOfWords(tags[i], bag_of_words_pos, false);

                if ((i + 1) <= (tokens.length - 1)) {
                    this.bow_t4 = getValueFromBagOfWords(tokens[i + 1], bag_of_words_tokens, false);
                    this.bow_p4 = getValueFromBagOfWords(tags[i + 1], bag_of_words_pos, false);
                }
                if ((i + 2) <= (tokens.length - 1)) {
                    this.bow_t5 = getValueFromBagOfWords(tokens[i + 2], bag_of_words_tokens, false);
                    this.bow_p5 = getValueFromBagOfWords(tags[i + 2], bag_of_words_pos, false);
                }

                // Como consideramos apenas a primeira palavra encontrada, e ela ja foi encontrada, podemos sair do loop
                break;
            }
        }
    }

    /**
     * Calcula os campos {@link WekaElement#bow_u_c},
     * {@link WekaElement#bow_u_s}, {@link WekaElement#bow_b_c},
     * {@link WekaElement#bow_b_s}
     */
    private void calculateGenericBagOfWordsFields(List<String> whitelist_words_list,
            List<String> blacklist_words_list,
            Map<String, Integer> bag_of_words_tokens,
            Map<String, Integer> bag_of_words_bigram_tokens) {

        // Each array is index-aligned with its word list and rebuilt on every call, so unlike the
        // counters these start from zero each time. An empty list gives an empty array.
        this.bow_u_c = new int[whitelist_words_list.size()];
        this.bow_u_s = new int[blacklist_words_list.size()];

        this.bow_b_c = new int[whitelist_words_list.size()];
        this.bow_b_s = new int[blacklist_words_list.size()];

        String[] tokens = NLPUtil.twoDimensionalArrayToSimpleArray(this.descricao_do_alerta_tokenizado);

        /**
         * Preenche {@link #bow_u_c} e {@link #bow_u_s} em relação ao token
         * presente nas listas de whitelist e blacklist words
         *
         */
        for (String token : tokens) {

            for (int j = 0; j < whitelist_words_list.size(); j++) {
                if (token.toLowerCase().equals(whitelist_words_list.get(j).toLowerCase())) {
                    // The slot receives the bag-of-words value of the list entry, not a count, so
                    // a token seen again writes the same value. The break means a duplicated list
                    // entry fills only its first index.
                    this.bow_u_c[j] = getValueFromBagOfWords(whitelist_words_list.get(j), bag_of_words_tokens, false);
                    break;
                }
            }
            for (int j = 0; j < blacklist_words_list.size(); j++) {
                if (token.toLowerCase().equals(blacklist_words_list.get(j).toLowerCase())) {
                    this.bow_u_s[j] = getValueFromBagOfWords(blacklist_words_list.get(j), bag_of_words_tokens, false);
                    break;
                }
            }
        }

        /**
         * Preenche {@link #bow_b_c} e {@link #bow_b_s} em relação aos bigramas
         * do próprio alerta
         *
         */
        List<String> bigrams = new ArrayList<>();
        // Bigrams are formed inside each sentence only and joined by a single space. A two-word
        // list entry such as "port scan" can match, but never across a sentence boundary, and a
        // one-token sentence adds no bigram. Example: [port, scan, detected] gives "port scan" and
        // "scan detected".
        for (String[] sentence : this.descricao_do_alerta_tokenizado) {
            for (int i = 0; i + 1 < sentence.length; i++) {
                bigrams.add(sentence[i] + " " + sentence[i + 1]);
            }
        }
        for (String bigran : bigrams) {
            for (int j = 0; j < whitelist_words_list.size(); j++) {
                if (bigran.toLowerCase().equals(whitelist_words_list.get(j).toLowerCase())) {
                    this.bow_b_c[j] = getValueFromBagOfWords(whitelist_words_list.get(j), bag_of_words_bigram_tokens, false);
                    break;
                }
            }
            for (int j = 0; j < blacklist_words_list.size(); j++) {
                if (bigran.toLowerCase().equals(blacklist_words_list.get(j).toLowerCase())) {
                    this.bow_b_s[j] = getValueFromBagOfWords(blacklist_words_list.get(j), bag_of_words_bigram_tokens, false);
                    break;
                }
            }
        }
    }

    /**
     * Se determinado mapa de entidades nomeadas existe, deserializa-o do caminho informado.
     * Se ele não existe, retorna um mapa novo vazio.
     * Preenche o mapa com as informações de um lista de registros. Caso tenha acrescentando um ou mais novos registros a lista de registros,
     * também persiste no path informado o mapa
     *
     * @return Um tabela de dispersão com a string do alerta e a entidade nomeada.
     */
    private static Map<String, List<NlpEntity>> generateMapOfEntity(List<WekaElement> list, NlpManagerFactory factory, String serialized_map_file_path) {
        Map<String, List<NlpEntity>> named_entities_map = null;

        Object obj = NLPUtil.readSerializedObject(serialized_map_file_path);
        if (obj == null) {
            named_entities_map = new TreeMap<>();
        } else {
            // Same unchecked cast: the element types of the stored map are not verified here.
            named_entities_map = (Map<String, List<NlpEntity>>) obj;
        }

        int original_size = named_entities_map.size();

        if (list != null && list.size() > 0) {
            for (WekaElement wekaElement : list) {

                // Same key as getNamedEntity: spaces removed, then lower-cased.
                String key = wekaElement.descricao_do_alerta.replace(" ", "").toLowerCase();

                if (named_entities_map.containsKey(key) == false) {
                    NlpManager manager = new NlpManager(factory, wekaElement.descricao_do_alerta);

                    List<NlpEntity> entities = manager.getEntities();

                    named_entities_map.put(key, entities);
                }
            }
        }

        // Entries are only ever added, so a change in size means new entries, and that is the only
        // case that rewrites the file.
        if (original_size != named_entities_map.size()) {
            NLPUtil.writeSerializedObject(named_entities_map, serialized_map_file_path);
        }

        return named_entities_map;
    }

    /**
     * Se determinado mapa de URL existe, deserializa-o do caminho informado. Se
     * ele não existe, retorna um mapa novo vazio. Preenche o mapa com as
     * informações de um lista de registros. Caso tenha acrescentando um ou mais
     * novos registros a lista de registros, também persiste no path informado o
     * mapa
     *
     * @return Um tabela de dispersão com a URL original e expandida(real)
     */
    private static Map<String, String> generateMapOfResolvedURL(List<WekaElement> list, String serialized_map_file_path) {

        Map<String, String> expanded_url_map = null;

        Object obj = NLPUtil.readSerializedObject(serialized_map_file_path);
        if (obj == null) {
            expanded_url_map = new TreeMap<>();
        } else {
            expanded_url_map = (Map<String, String>) obj;
        }

        int original_size = expanded_url_map.size();

        if (list != null && list.size() > 0) {
            for (WekaElement wekaElement : list) {

                List<String> urls = NamedEntityRecognition.findURLs(wekaElement.descricao_do_alerta);

                for (String url : urls) {
                    // This map is keyed by the raw URL text without normalization. Each new URL is
                    // expanded once and then served from the map.
                    if (expanded_url_map.containsKey(url) == false) {
                        expanded_url_map.put(url, NlpUrlEntity.getExpandedUrl(url));
                    }
                }
            }
        }

        if (original_size != expanded_url_map.size()) {
            NLPUtil.writeSerializedObject(expanded_url_map, serialized_map_file_path);
        }
        return expanded_url_map;
    }

    /**
     * Retorna as entidades nomeadas do texto, usando o mapa como cache. Se o
     * texto ou o mapa forem nulos, ou o mapa estiver vazio, retorna uma lista
     * vazia.
     */
    private static List<NlpEntity> getNamedEntity(String text, Map<String, List<NlpEntity>> named_entities_map, NlpManagerFactory factory) {
        // An empty cache map returns no entities at all instead of running the recognizer. So with
        // a missing or empty entities file, every IP and URL counter stays at its current value.
        if ((text == null) || (named_entities_map == null) || (named_entities_map.isEmpty() == true)) {
            return new ArrayList<>();
        }

        // The key drops plain spaces and lower-cases the text, the same normalization
        // generateMapOfEntity uses when filling the map. Changing one without the other makes
        // every lookup miss. Tabs and line breaks stay in the key.
        String key = text.replace(" ", "").toLowerCase();

        // A hit returns the cached list itself; the caller here only iterates over it.
        if (named_entities_map.containsKey(key) == true) {
            return named_entities_map.get(key);
        } else {
            // A cache miss runs the recognizer for this text but does not store the result in the
            // map.
            NlpManager manager = new NlpManager(factory, text);
            return manager.getEntities();
        }
    }

    /**
     * Se o mapa de URL conter uma URL como chave, retorna o valor dela, se não,
     * chama
     * {@link NlpUrlEntity#getExpandedUrl(java.lang.String) NlpUrlEntity.getExpandedUrl} para
     * saber a URL expandida
     *
     * @return A URL expandida
     */
    private static String getResolvedURL(String url, Map<String, String> expanded_url_map) {
        // URLs missing from the map are expanded on every call, and the result is not stored.
        if ((expanded_url_map != null) && (expanded_url_map.containsKey(url) == true)) {
            return expanded_url_map.get(url);
        } else {
            return NlpUrlEntity.getExpandedUrl(url);
        }
    }

    /**
     * Verifica se o IP faz parte de algum range reservado para endereço
     * privados.
     *
     * 0.0.0.0 – 0.255.255.255 Is considered “this” network on this host. 10.0.0.0 –
     * 10.255.255.255 Reserved to private networks. 127.0.0.0 – 127.255.255.255 This
     * block is assigned for use as the Internet host loopback address. 172.16.0.0
     * – 172.31.255.255 Reserved to private networks. 192.168.0.0 – 192.168.255.255
     * Reserved to private networks. 224.0.0.0 – 239.255.255.255 This block, formerly
     * known as the Class D address space, is allocated for use in IPv4 multicast
     * address assignments. 240.0.0.0 – 255.255.255.255 This block, formerly known
     * as the Class E address space, is reserved.
     *
     * @param entity - entidade de IP nomeada pela lista de registros
     */
    private static boolean isPrivateIP(NlpIpAddressEntity entity) {
        String ip = entity.getValue();

        if (ip.matches("(0|10|127|172\\.(1[6-9]|2\\d|3[01])|192\\.168|22[4-9]|2[3-5]\\d)\\..*")) {
            return true;
        }
        return false;

    }

    /**
     * Verifica se uma string é igual a um dos itens contidos em uma lista
     *
     * @return Verdadeiro se a string é igual a um dos itens contidos na lista
     */
    private static boolean isEqualToOneOfTheseValues(String word, List<String> list, boolean case_sensitive) {
        if (case_sensitive == false) {
            word = word.toLowerCase();
        }
        for (String entry : list) {
            if (case_sensitive == false) {
                entry = entry.toLowerCase();
            }
            if (word.equals(entry) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Verifica se uma string contém um dos itens contidos em uma lista
     *
     * @return Verdadeiro se a string contém um dos itens contidos em uma lista
     */
    private static boolean containsOneOfTheseValues(String text, List<String> list, boolean case_sensitive) {
        // A null text or list yields false rather than an exception, and
        // containsHowManyOfTheseValues yields 0 the same way.
        if ((text == null) || (list == null)) {
            return false;
        }

        if (case_sensitive == false) {
            text = text.toLowerCase();
        }
        for (String entry : list) {
            if (case_sensitive == false) {
                entry = entry.toLowerCase();
            }
            if (text.contains(entry) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Verifica quantos dos itens de uma lista uma string contém
     *
     * @return A quantidade de itens da lista que a string comtem
     */
    private static int containsHowManyOfTheseValues(String text, List<String> list, boolean case_sensitive) {
        int count = 0;

        if ((text == null) || (list == null)) {
            return count;
        }

        if (case_sensitive == false) {
            text = text.toLowerCase();
        }
        for (String entry : list) {
            if (case_sensitive == false) {
                entry = entry.toLowerCase();
            }
            if (text.contains(entry) == true) {
                count++;
            }
        }

        return count;
    }

    /**
     * Retorna o valor da chave no bag of words, ou 0 se ela não estiver presente
     */
    private static int getValueFromBagOfWords(String key, Map<String, Integer> bag_of_words, boolean case_sensitive) {
        // Only the key is lower-cased, so map keys stored in any other case are never found and
        // yield 0.
        if (case_sensitive == false) {
            key = key.toLowerCase();
        }
        Integer value = bag_of_words.get(key);
        if (value == null) {
            return 0;
        }
        return value.intValue();
    }
}
