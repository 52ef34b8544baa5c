/*
 * Runs an interactive console made of nested text menus that read single-letter commands from
 * standard input and dispatch to static routines of other classes for corpus preparation, model
 * training, model testing, resource handling, statistics and evaluation. Every command reloads
 * ./config.properties through getProp and passes values found under keys prefixed by menu and
 * option letter, such as "b_c_" for option c of the training menu reached by 'b'. The only state
 * the menus share is the static reader. A 'z', end of input, or an IOException inside a menu
 * returns one level up. Most menus print start and end timestamps around each call.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.WekaConfig;
import br.org.belrovik.nlp.facade.DocumentCategorizer;
import br.org.belrovik.nlp.facade.NLPDictionary;
import br.org.belrovik.nlp.facade.PoSTagger;
import br.org.belrovik.nlp.facade.Segmentation;
import br.org.belrovik.nlp.facade.WekaClassifier;
import br.org.belrovik.nlp.sandbox.thread.CountTokensThread;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static members, so it is never instantiated. Each submenu is its own do-while loop
 * that blocks until it receives 'z', and then control falls back into the loop of main.
 */
public class Main {

    // um só leitor da entrada, criado em main: cada menu lê os comandos que o anterior deixou
    private static BufferedReader reader;

    /**
     * Lê o próximo comando, pulando as quebras de linha; o fim da entrada vale como 'z'.
     */
    private static char readCommand() throws IOException {
        // read() returns one character as an int, or -1 at end of input, and leaves the rest of
        // the typed line buffered. For example, typing "ca" and Enter at the main menu selects 'c'
        // there, and the waiting 'a' is then taken by the test menu without another prompt.
        int read = reader.read();
        // Skips the line ending left behind by the previous Enter, which would otherwise be read
        // as a command. Both '\r' and '\n' are skipped, so a CRLF ending from a Windows console is
        // dropped as well.
        while (read == '\n' || read == '\r') {
            read = reader.read();
        }
        return read == -1 ? 'z' : (char) read;
    }

    /**
     * Command-line arguments are ignored; every path and option comes from the properties file
     * that each submenu loads.
     */
    public static void main(String[] args) {
        // A single BufferedReader wraps System.in for the whole run. A BufferedReader reads ahead,
        // so a second one built on the same stream could miss characters the first has already
        // buffered.
        reader = new BufferedReader(new InputStreamReader(System.in));
        // The initial 'z' only satisfies definite assignment; the do-while body always runs at
        // least once before the condition is tested.
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Preparar Corpus (.txt p/ .train)");
            System.out.println("b - Treinar Modelo (.train p/ .bin)");
            System.out.println("c - Testar Modelo (.bin)");
            System.out.println("d - Gerenciar Recursos");
            System.out.println("e - Análise Estatística");
            System.out.println("f - Avaliar Modelo (.bin)");
            System.out.println("z - Sair");
            System.out.println("------------------------------------------------------------------------");
            try{
                // A letter with no matching case falls through the switch, and the menu is printed
                // again.
                command = readCommand();
                // Each case blocks inside a submenu until that submenu reads 'z'. End of input
                // therefore makes every enclosing loop return in turn.
                switch(command){
                    case 'a': prepareCorpus();
                    break;
                    case 'b': trainModel();
                    break;
                    case 'c': testModel();
                    break;
                    case 'd': manageResources();
                    break;
                    case 'e': statisticalAnalysis();
                    break;
                    case 'f': evaluationModel();
                    break;
                }
            } catch (IOException ex) {
                // The submenu methods declare no checked exceptions, so only readCommand can raise
                // the IOException caught here. It is logged with a null message, so only the
                // exception itself is recorded.
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                // Forcing 'z' ends the loop, and main returns after a read failure instead of
                // prompting again.
                command = 'z';
            }
        }while(command != 'z');
    }
    
    /**
     * Runs a fixed set of sample texts through the TestModel routine chosen by letter, using model
     * and dictionary paths from the "c_" keys. It prints start, per-run and end timestamps.
     */
    private static void testModel() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Sentenciar e Tokenizar (config)");
            System.out.println("b - Sentenciar e Tokenizar (factory)");
            System.out.println("c - Etiquetar PoS (config)");
            System.out.println("d - Etiquetar PoS (factory)");
            System.out.println("e - Extrair Entidades (config) modelos e dicionários");
            System.out.println("f - Extrair Entidades (factory) modelos e dicionários");
            System.out.println("g - Extrair Termos");
            System.out.println("h - Classificar textos (classification)");
            System.out.println("i - Classificar textos (attack|infosec|deface|tools|leak|warez|vulnerability)");
            System.out.println("j - Extrair Target (List<String>)");
            System.out.println("k - Extrair Target (List<NlpEntity>)");
            System.out.println("l - WEKA - Classificar textos");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                // The properties are loaded after the command is read, even for 'z' or an unknown
                // letter. A missing or unreadable file therefore raises IOException here, and the
                // catch returns to the main menu. Edits to the file take effect on the next
                // command without a restart.
                Properties prop = getProp();
                // Eighteen paths come from "c_" keys. Properties.getProperty returns null for an
                // absent key, and that null is passed to the constructor as is.
                NlpManagerConfig config = new NlpManagerConfig(
                        prop.getProperty("c_model_sentence_path"),
                        prop.getProperty("c_model_token_path"),
                        prop.getProperty("c_dictionary_abbreviation_path"),
                        prop.getProperty("c_model_pos_path"),
                        prop.getProperty("c_dictionary_ngram_path"),
                        prop.getProperty("c_model_ner_hardware_path"),
                        prop.getProperty("c_model_ner_location_path"),
                        prop.getProperty("c_model_ner_organization_path"),
                        prop.getProperty("c_model_ner_person_path"),
                        prop.getProperty("c_model_ner_software_path"),
                        prop.getProperty("c_dictionary_ner_hardware_path"),
                        prop.getProperty("c_dictionary_ner_location_path"),
                        prop.getProperty("c_dictionary_ner_organization_path"),
                        prop.getProperty("c_dictionary_ner_person_first_name_path"),
                        prop.getProperty("c_dictionary_ner_person_last_name_path"),
                        prop.getProperty("c_dictionary_ner_software_path"),
                        prop.getProperty("c_model_doc_classification_path"),
                        prop.getProperty("c_model_doc_category_path")
                );
                // These keys are the same ones evaluationModel uses for its WekaConfig: the "f_"
                // model paths plus unprefixed list paths. Both menus build their WekaConfig from
                // the same file entries. The positional order places whitelist URLs third, after
                // whitelist words.
                WekaConfig weka_config = new WekaConfig(
                        prop.getProperty("f_model_weka_j48_path"),
                        prop.getProperty("f_model_weka_naive_bayes_path"),
                        prop.getProperty("f_model_weka_random_tree_path"),
                        prop.getProperty("f_model_weka_slr_path"),
                        prop.getProperty("usuario_monitorado_file_path"), 
                        prop.getProperty("whitelist_words_file_path"), 
                        prop.getProperty("whitelist_urls_file_path"), 
                        prop.getProperty("blacklist_words_file_path"), 
                        prop.getProperty("blacklist_urls_file_path"), 
                        prop.getProperty("urls_paste_file_path")
                );
                // Every option in this menu gets this same array. Editing it changes the input to
                // every test, and the order of the entries sets the order of the output.
                String[] texts = {
                    "Hoje 12/04/2016 os IP's foram invadidos: 192.168.0.1 e 127.0.0.1, os emails tmb: usuario.teste@mail.example",
                    "[ + ] Introdução: Câmara Municipal de Uruaçu [ + ]?[ - ] Mirror Zone: http://mirror.mydeface.com/mirror_full?id=33731 ?[ - ] WebSite: http://www.camaramuruacu.go.gov.br/ [ - ]?[ - ] Pwned By: hacker_alfa [ - ]",
                    "O ProtoWave também faz um pouco de ativismo. Em setembro, eles deixaram uma mensagem na página da Odebrecht, pedindo que os representantes da empresa “parem de roubar”, deixando referências à Operação Lava Jato e à Polícia Federal. E em novembro, eles invadiram a página da Samarco, envolvida na tragédia de Mariana (MG).,",
                    "#OWNED - By Default ft. hacker_alfa :D?Team : BrSecurity , Ghosts Hackers :D?-------------------------------------?http://lasmejorescancionesdelmetal.com/?http://www.passo1.com.br/?http://www.caicaradoriodovento.rn.gov.br/?http://www.caicaradoriodovento.rn.gov.br/adm/?http://www.caicaradoriodovento.rn.gov.br/admin/index.php?http://paipedro.mg.gov.br/?-------------------------------------?Zone H : http://zone-h.org/mirror/id/25895603?MyDeface:?https://mydeface.com/deface?mirror=43196?https://mydeface.com/deface?mirror=43197?https://mydeface.com/deface?mirror=43198?https://mydeface.com/deface?mirror=43199?https://mydeface.com/deface?mirror=43200?https://mydeface.com/deface?mirror=43201?-------------------------------------?./End Connection",
                    "#Hacked Again => https://t.co/1juajtLYoB NÃO ADIANTOU DE NADA A MANUTENÇÃO POR 3 DIAS KKKKKK",
                    "[ ; ] Pwned?{ http://www.engered.com.br/ };?{ // #SecDet }?{ // MIRROR: // anarchy mirror . tk }?[ Facebook bloqueia o link do anarchy ]",
                    "#Hacked https://t.co/jKBSeE14ak #LaFirmaSec #LulaNaCadeia #PTCORRUPTO By: @usuario_beta",
                    "RT @usuario_beta: #Hacked https://t.co/WAw3gKA9FH #LaFirmaSec #LulaNaCadeia #PTCORRUPTO",
                    "Parece q o hacker gastou todo pão com mortadela em DDoS e acabou o $. Acho q agora só qdo receber o vale do dia 20.",
                    "[OFF]Analize de malware.??Boa noite a todos, pessoal, to entrando em contato com um gringo conhecido, que aparentemente está no Afeganistão, me mandou até uma foto.??Ah questão que eu quero que seja analizada é:??Ele me mandou varias fotos jpg.?Pelo gmail, as fotos foram exibidas corretamente.?Mesmo ela sendo exibida corre o risco de ser um virus???Sou muito cauteloso com isso.?Qual o jeito mais pratico de analisar??Eu tenho o kaspersky aqui, ele consegue detectar???Obrigado.",
                    "Hacker oficial: mosquitos simpáticos em site oficial foram ideia do governo: O hacker era oficial O governo Di... https://t.co/hF8eNg2MXw",
                    "Ataque ddos no site da UTFPR, o ataque foi realizar por um hacker. https://t.co/JCFYI5ayZ8",
                    "Ex-hacker preso em embaixada : Comitê da ONU dirá que Assange está detido ilegalmente, diz TV... https://t.co/ihbcrQCUA5 #FCJOVEMPANBELEM",
                    "De todas as ameaças online a uma empresa, um ataque DDoS é um dos mais assustadores e perigosos atualmente. Em term… https://t.co/jLSVW2TXny",
                    "O vírus Zika é propriedade da Fundação Rockefeller !!!!??Governo Brasileiro autorizou a soltura em 2012 de mosquitos transgênicos dessa empresa no nordeste e agora vem o virus.??http://www.lgcstandards-atcc.org/products/all/VR-84.aspx?geo_country=es#history??Mas quem está por trás da Intrexon? Basta seguir o rastro do dinheiro, ou seja, quem financia a quem. Esta é a posição acionária da empresa de acordo com o site da NASDAQ:?Na lista estão a Vanguard Group, BlackRock, Morgan Stanley, State Street Corp, Third Security, entre outras. São empresas/fundos de investimento e bancos que pertencem às dinastias de banqueiros Rothschild e Rockefeller. As mesmas empresas que são proprietárias dos grandes laboratórios que lucram bilhões com a industria do câncer, através dos quimioterápicos e radioterápicos.?Leia mais: http://forum.antinovaordemmundial.com/Topico-o-v%C3%ADrus-zika-%C3%A9-propriedade-da-funda%C3%A7%C3%A3o-rockefeller#ixzz3zJ4cXzMB?Noticia vinculada no portal R7: http://noticias.r7.com/saude/zika-virus-poderia-ter-ligacao-com-mosquitos-geneticamente-modificados-01022016??Estes mosquitos genéticamente modificados pertencem à britânica Oxitec, uma empresa de biotecnologia que foi comprada pela Intrexon, conforme noticiado em agosto de 2015. No Brasil a Oxitec foi contratada pelo governo, para “fornecer um pacote de serviços, que vai desde o treinamento de agentes públicos ao combate de possíveis epidemias de dengue”, uma contratação com a aprovação da Anvisa.?A Anvisa, vale lembrar, é o orgão que demonstrou estar atuando no boicote aos testes clínicos com a fosfoetalomania sintética, a substância que é apontada como a cura do câncer. Enquanto boicota a fosfoetanolamina por “falta de testes clínicos”, aprova a soltura de mosquitos genéticamente modificados s?em prova alguma de sua eficácia e qualquer estudo sobre as consequências futuras, como por exemplo, a mutação genética do mosquito e a potencialização do contágio.??Só os cegos não enxergam o que esta acontecendo.",
                    "#Hacked?#Colder??Site: http://www.campinagrandedosul.pr.gov.br/site/index.php?pg=noticias",
                    "@usuario_gama aí dps ficou meio q colocando e me chingando, que hacker faz isso?? E se ele já tivesse hackeado minha conta",
                    "Hacked - É admin,sua proteção não adiantou muito. http://t.co/RJ38SdnYoN Zone> https://t.co/h7inwzOpMp",
                    "RT @AsorTeam: Governo de São Paulo hacked! Check: http://t.co/5YtQstjEVD #Anonymous #AsorHackTeam http://t.co/s8aJGDjL0W",
                    "WarezTuga alvo de ataque e milhares de passwords são divulgadas: O conhecido WarezTuga foi vitima de um ataque... http://t.co/dYkKoa4qZR",
                    "@sonybrasil poha sony q palhaçada eh essa essa merda de plus nao funciona ddos de novo pqp melhora essa merda",
                    "Hoje o alvo é 203.0.113.12 #ddos #gtactions",
                    "Aviso aos navegantes: Risco de ataque XSS para quem usa TheCartPress no Wordpress. http://t.co/9sQEVEskMm",
                    "The Witcher 3 mal foi lançado e já tem Exploit na praça http://t.co/vmZeVRsxSg",
                    "#HACKED Universidade Federal Rural do Semi-Árido - UFERSA http://t.co/JXgvBgFmCX Mirror:... http://t.co/KVkVTImYUZ",
                    "FBCP - Fundação brasileira de ciências políticas é invadida por hacker denominado hacker_delta. http://t.co/Re54L7xdsK http://t.co/JmrPFkhU3F",
                    "Ataque de DDoS no site do Feliciano. Cade as gays pra twitar #TangoDown?"
                };
                // The pattern gives a four-digit year, month, day and a 24-hour clock with
                // seconds. One formatter instance serves all timestamps of an iteration.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // A Calendar holds the instant at which it was created. That is why each later
                // stamp calls getInstance again instead of reusing this one.
                Calendar cal = Calendar.getInstance();
                // INICIO is printed before the switch, so it also appears for 'z' and for unknown
                // letters.
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                switch(command){
                    case 'a': {
                        // Refreshed so EXECUTA shows the moment the chosen routine starts rather
                        // than the INICIO time.
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Options a and b differ only in this flag: the menu pairs "config" with
                        // false and "factory" with true. The same pairing holds for c/d and e/f.
                        TestModel.testModelSentenceDetectorAndTokenizer(texts, config, false);
                    }
                    break;
                    case 'b': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        TestModel.testModelSentenceDetectorAndTokenizer(texts, config, true);
                    }
                    break;
                    case 'c': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Same texts and config as the tokenizer test. Only the routine differs,
                        // and the flag follows the config/factory pairing.
                        TestModel.testModelPoS(texts, config, false);
                    }
                    break;
                    case 'd': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        TestModel.testModelPoS(texts, config, true);
                    }
                    break;
                    case 'e': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Entity extraction in "config" form passes false, matching options a and
                        // c.
                        TestModel.testModelNamedEntity(texts, config, false);
                    }
                    break;
                    case 'f': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        TestModel.testModelNamedEntity(texts, config, true);
                    }
                    break;
                    case 'g': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Option g is the only one here that also takes a separate input file
                        // path, read from c_g_input_file_path, alongside the sample texts.
                        TestModel.testModelTerms(texts, config, prop.getProperty("c_g_input_file_path"));
                    }
                    break;
                    case 'h': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Options h and i both pass true and have no false counterpart in this
                        // menu.
                        TestModel.testModelClassification(texts, config, true);
                    }
                    break;
                    case 'i': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        TestModel.testModelCategory(texts, config, true);
                    }
                    break;
                    case 'j': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Options j and k take no flag. They differ only in the routine called,
                        // which the menu labels by its result type.
                        TestModel.recognizeTarget(texts, config);
                    }
                    break;
                    case 'k': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        TestModel.recognizeTargetFromEntities(texts, config);
                    }
                    break;
                    case 'l': {
                        cal = Calendar.getInstance();
                        System.out.println("EXECUTA - "+dateFormat.format(cal.getTime()));
                        // Receives both configs plus twelve more "c_" paths. The list files here
                        // use "c_" keys, while weka_config uses the unprefixed keys, so the two
                        // can point to different files. In this call whitelist URLs come sixth,
                        // after the paste-URL list, not third as in WekaConfig. A positional swap
                        // between two String paths would still compile.
                        TestModel.wekaClassifier(texts, config, weka_config, 
                            prop.getProperty("c_usuario_monitorado_file_path"), 
                            prop.getProperty("c_whitelist_words_file_path"), 
                            prop.getProperty("c_blacklist_words_file_path"), 
                            prop.getProperty("c_blacklist_urls_file_path"), 
                            prop.getProperty("c_urls_paste_file_path"), 
                            prop.getProperty("c_whitelist_urls_file_path"),
                            prop.getProperty("c_serialized_url_map_file_path"),
                            prop.getProperty("c_serialized_entities_map_file_path"),
                            prop.getProperty("c_serialized_bag_of_words_tokens_file_path"),
                            prop.getProperty("c_serialized_bag_of_words_pos_file_path"),
                            prop.getProperty("c_serialized_bag_of_words_bigram_token_file_path"),
                            prop.getProperty("c_serialized_bigram_list_file_path")
                        );
                    }
                    break;
                }
                // The end stamp is printed on every pass, so leaving with 'z' shows INICIO and FIM
                // DA EXECUÇÃO with nothing in between.
                cal = Calendar.getInstance();
                System.out.println("FIM DA EXECUÇÃO - "+dateFormat.format(cal.getTime()));
            } catch (IOException ex) {
                // Catches any IOException raised inside the try: the command read, the properties
                // load, or a called routine that throws one. The exception is logged with no
                // message.
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                // Forcing 'z' leaves this menu and returns to the main menu instead of retrying.
                command = 'z';
            }
        }while(command != 'z');
    }

    /**
     * Passes "b_" keys to the training routines of NlpManager and WekaClassifier. Unlike the other
     * menus, it prints a start stamp but no end stamp.
     */
    private static void trainModel() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - trainSentenceDetector");
            System.out.println("b - trainTokenizer");
            System.out.println("c - trainNameFinder");
            System.out.println("d - trainDocumentCategorizer");
            System.out.println("e - WEKA - treinar modelos");
            System.out.println("f - trainPoS");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                Properties prop = getProp();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                // This start stamp is printed for 'z' and unknown letters as well, because it
                // comes before the switch.
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                switch(command){
                    case 'a': {
                        cal = Calendar.getInstance();
                        // Each training option logs its output path, not its training file,
                        // together with the moment it starts.
                        System.out.println("File: "+prop.getProperty("b_a_bin_ner_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The argument order is language code, training file, then output file.
                        // The tokenizer, categorizer and PoS options use the same three-argument
                        // order.
                        NlpManager.trainSentenceDetector(
                                prop.getProperty("b_a_bin_ner_language_code"),
                                prop.getProperty("b_a_bin_ner_train_file_path"),
                                prop.getProperty("b_a_bin_ner_output_file_path")
                        );
                    }
                    break;
                    case 'b': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("b_b_bin_ner_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        NlpManager.trainTokenizer(
                                prop.getProperty("b_b_bin_ner_language_code"),
                                prop.getProperty("b_b_bin_ner_train_file_path"),
                                prop.getProperty("b_b_bin_ner_output_file_path")
                        );
                    }
                    break;
                    case 'c': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("b_c_bin_ner_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The name finder takes an extra type value, read from b_c_bin_ner_type,
                        // between the language code and the training file.
                        NlpManager.trainNameFinder(
                                prop.getProperty("b_c_bin_ner_language_code"), 
                                prop.getProperty("b_c_bin_ner_type"), 
                                prop.getProperty("b_c_bin_ner_train_file_path"),
                                prop.getProperty("b_c_bin_ner_output_file_path")
                        );
                    }
                    break;
                    case 'd': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("b_d_bin_ner_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        NlpManager.trainDocumentCategorizer(
                                prop.getProperty("b_d_bin_ner_language_code"), 
                                prop.getProperty("b_d_bin_ner_train_file_path"),
                                prop.getProperty("b_d_bin_ner_output_file_path")
                        );
                    }
                    break;
                    case 'e': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("b_e_output_file_path_j48")+" - "+dateFormat.format(cal.getTime()));
                        // Takes one ARFF input and four output paths. Only the J48 output path is
                        // printed, so the log line does not show the other three files.
                        WekaClassifier.trainModels(
                                prop.getProperty("b_e_arff_file_path"), 
                                prop.getProperty("b_e_output_file_path_j48"),
                                prop.getProperty("b_e_output_file_path_random_florest"),
                                prop.getProperty("b_e_output_file_path_svm"),
                                prop.getProperty("b_e_output_file_path_naive_bayes")
                        );
                    }
                    break;
                    case 'f': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("b_f_bin_ner_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Option f reads the same three key suffixes as options a, b and d, under
                        // the "b_f_" prefix.
                        NlpManager.trainPoS(
                                prop.getProperty("b_f_bin_ner_language_code"), 
                                prop.getProperty("b_f_bin_ner_train_file_path"),
                                prop.getProperty("b_f_bin_ner_output_file_path")
                        );
                    }
                    break;
                }
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                command = 'z';
            }
        }while(command != 'z');
    }

    /**
     * Dispatches the corpus-preparation routines of PrepareCorpus using "a_" keys, and prints
     * start and end stamps around each call.
     */
    private static void prepareCorpus() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Extrair texto puro do dump da Wikipédia (gerar corpus)");
            System.out.println("b - Sanitizar Wikipédia Corpus");
            System.out.println("c - Marcar Delimitação de Tokens no Corpus");
            System.out.println("d - Tokenizar Arquivo de Treinamento");
            System.out.println("e - Marcar Entidades no Corpus");
            System.out.println("f - Marcar Entidades no Corpus (Multi Thread)");
            System.out.println("g - Corrigir Marcações de Entidades no Corpus");
            System.out.println("h - Reduzir Corpus com Marcações de Entidades");
            System.out.println("i - Confirir Corpus com Marcações de Entidades");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                Properties prop = getProp();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                switch(command){
                    case 'a': {
                        // Before running, prints a reminder line naming a library package the menu
                        // text lists for this option. It checks nothing.
                        System.out.println("Necessário: import edu.jhu.nlp.wikipedia");
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_a_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        PrepareCorpus.fromWikipediaXMLDump(
                                prop.getProperty("a_a_input_file_path"),
                                prop.getProperty("a_a_output_file_path")
                        );
                    }
                    break;
                    case 'b':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_b_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        PrepareCorpus.sanitizeWikiCorpus(
                                prop.getProperty("a_b_input_file_path"),
                                prop.getProperty("a_b_output_file_path")
                        );
                    }
                    break;
                    case 'c':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_c_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Besides input and output, this option takes an abbreviations file from
                        // a_c_abbreviations_file_path.
                        PrepareCorpus.markTokenCorpus(
                                prop.getProperty("a_c_input_file_path"),
                                prop.getProperty("a_c_output_file_path"),
                                prop.getProperty("a_c_abbreviations_file_path")
                        );
                    }
                    break;
                    case 'd':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_d_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The third path here is a model file, read from a_d_model_file_path.
                        PrepareCorpus.tokenizeTrainFile(
                                prop.getProperty("a_d_input_file_path"),
                                prop.getProperty("a_d_output_file_path"),
                                prop.getProperty("a_d_model_file_path")
                        );
                    }
                    break;
                    case 'e':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_e_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Takes a dictionary path and a mark value, both passed unchanged as
                        // strings.
                        PrepareCorpus.markEntityCorpus(
                                prop.getProperty("a_e_input_file_path"),
                                prop.getProperty("a_e_output_file_path"),
                                prop.getProperty("a_e_dictionary_file_path"),
                                prop.getProperty("a_e_mark")
                        );
                    }
                    break;
                    case 'f':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_f_output_dir_path")+" - "+dateFormat.format(cal.getTime()));
                        // Option f uses directory keys (a_f_input_dir_path, a_f_output_dir_path)
                        // where option e uses file keys, and the log line shows the output
                        // directory.
                        PrepareCorpus.multiThreadMarkEntityCorpus(
                                prop.getProperty("a_f_input_dir_path"),
                                prop.getProperty("a_f_output_dir_path"),
                                prop.getProperty("a_f_dictionary_file_path"),
                                prop.getProperty("a_f_mark")
                        );
                    }
                    break;
                    case 'g':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_g_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Options g and h take an input, an output and the mark value, with no
                        // dictionary.
                        PrepareCorpus.correctMarkEntityCorpus(
                                prop.getProperty("a_g_input_file_path"),
                                prop.getProperty("a_g_output_file_path"),
                                prop.getProperty("a_g_mark")
                        );
                    }
                    break;
                    case 'h':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("a_h_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        PrepareCorpus.reduceMarkEntityCorpus(
                                prop.getProperty("a_h_input_file_path"),
                                prop.getProperty("a_h_output_file_path"),
                                prop.getProperty("a_h_mark")
                        );
                    }
                    break;
                    case 'i':{
                        cal = Calendar.getInstance();
                        // Option i logs its input path because checkMarkCorpus is given no output
                        // path, only the input and the mark.
                        System.out.println("File: "+prop.getProperty("a_i_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        PrepareCorpus.checkMarkCorpus(
                                prop.getProperty("a_i_input_file_path"),
                                prop.getProperty("a_i_mark")
                        );
                    }
                    break;
                }
                // As in the test menu, the end stamp also follows 'z' and unknown letters.
                cal = Calendar.getInstance();
                System.out.println("FIM - "+dateFormat.format(cal.getTime()));
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                command = 'z';
            }
        }while(command != 'z');
    }

    /**
     * Dispatches resource-building routines under "d_" keys: ManageResources, NLPDictionary,
     * CountTokensThread and ManageResourcesWeka. Options k to n are the WEKA CSV steps.
     */
    private static void manageResources() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Remover lista de entradas duplicadas (reduzir recurso)");
            System.out.println("b - Ler Json Facebook e Extrair Mensagens (gerar corpus)");
            System.out.println("c - Encontrar todas as instâncias de uma classe na DBpédia (gerar recurso)");
            System.out.println("d - Extrair cidades e capitais do KML");
            System.out.println("e - Extrair títulos de páginas de uma lista de URL's");
            System.out.println("f - Gerar lista de frequência de palavras (.txt)");
            System.out.println("g - Gerar lista de frequência de multi-palavras (.txt)");
            System.out.println("h - Criar dicionário a partir de arquivo (uma entrada por linha) e escrever instância num arquivo XML");
            System.out.println("i - Escrever dicionário em arquivo (texto plano)");
            System.out.println("j - Criar dicionários e escrever instância num arquivo XML (remover entradas duplicadas)");
            System.out.println("k - WEKA - Ler CSV básico e expandir informações em CSV");
            System.out.println("l - WEKA - Ler CSV expandido e gerar ARFF");
            System.out.println("m - WEKA - Balancear entradas do CSV (mesma quantidade de verdadeiros e falsos)");
            System.out.println("n - WEKA - Mesclar CSV de mensagens com CSVs com informações de usuários");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                Properties prop = getProp();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                switch(command){
                    case 'a': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_a_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        ManageResources.reduceListCorpus(
                                prop.getProperty("d_a_input_file_path"),
                                prop.getProperty("d_a_output_file_path")
                        );
                    }
                    break;
                    case 'b': {
                        // Like option a of the corpus menu, this prints a library reminder and
                        // nothing more before running.
                        System.out.println("Necessário: import org.json");
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_b_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        ManageResources.readJsonFacebookAndExtractMessage(
                                prop.getProperty("d_b_input_file_path"),
                                prop.getProperty("d_b_output_file_path")
                        );
                    }
                    break;
                    case 'c': {
                        System.out.println("Necessário: import org.apache.jena");
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_c_output_dir_path")+" - "+dateFormat.format(cal.getTime()));
                        // Takes two model input files and writes into an output directory, which
                        // is the path logged.
                        ManageResources.findAllResourceSubClassAndWriteInstances(
                                prop.getProperty("d_c_input_file_model1_path"),
                                prop.getProperty("d_c_input_file_model2_path"),
                                prop.getProperty("d_c_output_dir_path")
                        );
                    }
                    break;
                    case 'd': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_d_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        ManageResources.writeKMLValuesAsTextList(
                                prop.getProperty("d_d_input_file_path"),
                                prop.getProperty("d_d_output_file_path")
                        );
                    }
                    break;
                    case 'e': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_e_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        ManageResources.writeURLTitleAsTextList(
                                prop.getProperty("d_e_input_file_path"),
                                prop.getProperty("d_e_output_file_path")
                        );
                    }
                    break;
                    case 'f': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_f_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Boolean.valueOf returns true only for "true" in any letter case. A value
                        // such as "yes" or "1" counts as false, the same as an absent key, which
                        // falls back to "false".
                        CountTokensThread.init(
                                prop.getProperty("d_f_input_file_path"), 
                                prop.getProperty("d_f_output_file_path"), 
                                prop.getProperty("d_f_model_sentence_path"), 
                                prop.getProperty("d_f_model_token_path"), 
                                Boolean.valueOf(prop.getProperty("d_f_to_lower_case", "false"))
                        );
                    }
                    break;
                    case 'g': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_g_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The window size defaults to "3" when the key is absent. A non-numeric
                        // value makes Integer.valueOf throw NumberFormatException, which no
                        // IOException handler here or in main catches, so it ends the program.
                        ManageResources.produceMultiWordFrequencyList(
                                prop.getProperty("d_g_input_file_path"),
                                prop.getProperty("d_g_output_file_path"),
                                prop.getProperty("d_g_model_sentence_path"),
                                prop.getProperty("d_g_model_token_path"),
                                Boolean.valueOf(prop.getProperty("d_g_to_lower_case", "false")),
                                Integer.valueOf(prop.getProperty("d_g_windows_size", "3"))
                        );
                    }
                    break;
                    case 'h': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_h_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The inner createFromFile runs first and builds the dictionary from
                        // d_h_input_file_path with the case flag (default false). Its result is
                        // then written to d_h_output_file_path.
                        NLPDictionary.writeToFile(
                                NLPDictionary.createFromFile(prop.getProperty("d_h_input_file_path"), Boolean.valueOf(prop.getProperty("d_h_case_sensitive", "false"))), 
                                prop.getProperty("d_h_output_file_path")
                        );
                    }
                    break;
                    case 'i': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_i_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Reads a stored dictionary from d_i_input_file_path and writes it again
                        // as plain text. The input is therefore what option h produces, not a
                        // one-entry-per-line list.
                        NLPDictionary.writeToFilePlainText(
                                NLPDictionary.readFromFile(prop.getProperty("d_i_input_file_path")), 
                                prop.getProperty("d_i_output_file_path")
                        );
                    }
                    break;
                    case 'j': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_j_input_file_path1")+" - "+dateFormat.format(cal.getTime()));
                        // The case flag comes first, followed by five input paths. Any of the five
                        // keys may be absent, in which case null is passed. Only the first input
                        // path appears in the log line.
                        ManageResources.createManyDictionariesFromFilesWithoutDuplicates(
                                Boolean.valueOf(prop.getProperty("d_j_case_sensitive", "false")),
                                prop.getProperty("d_j_input_file_path1"),
                                prop.getProperty("d_j_input_file_path2"),
                                prop.getProperty("d_j_input_file_path3"),
                                prop.getProperty("d_j_input_file_path4"),
                                prop.getProperty("d_j_input_file_path5")
                        );
                    }
                    break;
                    case 'k': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_k_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Takes fifteen paths. Compared with the WEKA test in the test menu, the
                        // serialized URL and entity maps come last and no bag-of-words or bigram
                        // files are passed. The whitelist URLs path again comes after the
                        // paste-URL list.
                        ManageResourcesWeka.readCSVAndExpand(
                                prop.getProperty("d_k_input_file_path"), 
                                prop.getProperty("d_k_output_file_path"),
                                prop.getProperty("d_k_model_sentence_path"),
                                prop.getProperty("d_k_model_token_path"),
                                prop.getProperty("d_k_dictionary_abbreviation_path"),
                                prop.getProperty("d_k_model_pos_path"),
                                prop.getProperty("d_k_dictionary_ngram_path"),
                                prop.getProperty("d_k_usuario_monitorado_file_path"),
                                prop.getProperty("d_k_whitelist_words_file_path"),
                                prop.getProperty("d_k_blacklist_words_file_path"),
                                prop.getProperty("d_k_blacklist_urls_file_path"),
                                prop.getProperty("d_k_urls_paste_file_path"),
                                prop.getProperty("d_k_whitelist_urls_file_path"),
                                prop.getProperty("d_k_serialized_url_map_file_path"),
                                prop.getProperty("d_k_serialized_entities_map_file_path")
                        );
                    }
                    break;
                    case 'l': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_l_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Options l and m each take one input and one output path.
                        ManageResourcesWeka.readCSVAndWriteArff(
                                prop.getProperty("d_l_input_file_path"), 
                                prop.getProperty("d_l_output_file_path")
                        );
                    }
                    break;
                    case 'm': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_m_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        ManageResourcesWeka.balanceCSV(
                                prop.getProperty("d_m_input_file_path"), 
                                prop.getProperty("d_m_output_file_path")
                        );
                    }
                    break;
                    case 'n': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("d_n_output_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Takes three inputs (the message CSV and two user CSVs) and then the
                        // output path, in that order.
                        ManageResourcesWeka.lerCSVsDeUsuarioEMesclar(
                                prop.getProperty("d_n_input_file_path"), 
                                prop.getProperty("d_n_input_file_path_user1"), 
                                prop.getProperty("d_n_input_file_path_user2"),
                                prop.getProperty("d_n_output_file_path")
                        );
                    }
                    break;

                }
                // Closes every pass of this menu with an end stamp, as in the corpus menu.
                cal = Calendar.getInstance();
                System.out.println("FIM - "+dateFormat.format(cal.getTime()));
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                command = 'z';
            }
        }while(command != 'z');
    }

    /**
     * Dispatches StatisticalAnalysis routines under "e_" keys. Options a, c, d and e share one
     * six-argument shape, and f adds a window size.
     */
    private static void statisticalAnalysis() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Contar Tokens (stop words, cutoff e minúscula)");
            System.out.println("b - Contar Tokens (todos os tokens)");
            System.out.println("c - Apenas Tokens iguais entre as 2 categorias (.csv)");
            System.out.println("d - Apenas Tokens diferentes entre as 2 categorias (.csv)");
            System.out.println("e - Apenas Tokens diferentes entre as 8 classes (.csv)");
            System.out.println("f - Contar Tokens que ocorrem juntos");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                Properties prop = getProp();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                switch(command){
                    case 'a': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_a_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // The stop list may be absent, in which case null is passed. The cutoff
                        // defaults to "0" and lower-casing to false. A non-numeric cutoff throws
                        // NumberFormatException and ends the program.
                        StatisticalAnalysis.countWords(
                                prop.getProperty("e_a_input_file_path"),
                                prop.getProperty("e_a_model_sentence_path"),
                                prop.getProperty("e_a_model_token_path"),
                                Boolean.valueOf(prop.getProperty("e_a_to_lower_case", "false")),
                                prop.getProperty("e_a_input_stop_list_file_path", null), // pode ser null
                                Integer.valueOf(prop.getProperty("e_a_cutoff", "0"))
                        );
                    }
                    break;
                    case 'b': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_b_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // These fixed arguments equal the defaults option a falls back to. Option
                        // a with e_a_to_lower_case, e_a_input_stop_list_file_path and e_a_cutoff
                        // all absent therefore makes the same call on its own input file.
                        StatisticalAnalysis.countWords(
                                prop.getProperty("e_b_input_file_path"),
                                prop.getProperty("e_b_model_sentence_path"),
                                prop.getProperty("e_b_model_token_path"),
                                false, 
                                null,
                                0
                        );
                    }
                    break;
                    case 'c': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_c_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Options c, d and e differ from option a only in the routine called and
                        // the key prefix. The arguments keep the same order and defaults.
                        StatisticalAnalysis.innerJoinTokens(
                                prop.getProperty("e_c_input_file_path"),
                                prop.getProperty("e_c_model_sentence_path"),
                                prop.getProperty("e_c_model_token_path"),
                                Boolean.valueOf(prop.getProperty("e_c_to_lower_case", "false")),
                                prop.getProperty("e_c_input_stop_list_file_path", null), // pode ser null
                                Integer.valueOf(prop.getProperty("e_c_cutoff", "0"))
                        );
                    }
                    break;
                    case 'd': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_d_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        StatisticalAnalysis.outerJoinTokens(
                                prop.getProperty("e_d_input_file_path"),
                                prop.getProperty("e_d_model_sentence_path"),
                                prop.getProperty("e_d_model_token_path"),
                                Boolean.valueOf(prop.getProperty("e_d_to_lower_case", "false")),
                                prop.getProperty("e_d_input_stop_list_file_path", null), // pode ser null
                                Integer.valueOf(prop.getProperty("e_d_cutoff", "0"))
                        );
                    }
                    break;
                    case 'e': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_e_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        StatisticalAnalysis.outerJoinTokensFull(
                                prop.getProperty("e_e_input_file_path"),
                                prop.getProperty("e_e_model_sentence_path"),
                                prop.getProperty("e_e_model_token_path"),
                                Boolean.valueOf(prop.getProperty("e_e_to_lower_case", "false")),
                                prop.getProperty("e_e_input_stop_list_file_path", null), // pode ser null
                                Integer.valueOf(prop.getProperty("e_e_cutoff", "0"))
                        );
                    }
                    break;
                    case 'f': {
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("e_f_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Here the window size (default "2") sits before the stop-list path,
                        // unlike the other options. The compiler would reject swapping it with the
                        // String path, but not swapping it with the cutoff, since both are ints.
                        StatisticalAnalysis.countTogetherTokens(
                                prop.getProperty("e_f_input_file_path"),
                                prop.getProperty("e_f_model_sentence_path"),
                                prop.getProperty("e_f_model_token_path"),
                                Boolean.valueOf(prop.getProperty("e_f_to_lower_case", "false")),
                                Integer.valueOf(prop.getProperty("e_f_windows_size", "2")),
                                prop.getProperty("e_f_input_stop_list_file_path", null), // pode ser null
                                Integer.valueOf(prop.getProperty("e_f_cutoff", "0"))
                        );
                    }
                    break;
                }
                cal = Calendar.getInstance();
                System.out.println("FIM - "+dateFormat.format(cal.getTime()));
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                command = 'z';
            }
        }while(command != 'z');
    }

    /**
     * Runs evaluation routines against "f_eval_" data and "f_bin_" models. Option a runs steps a
     * to g in order. Unlike the other menus, this one prints no end stamp.
     */
    private static void evaluationModel() {
        char command = 'z';
        do{
            System.out.println("------------------------------------------------------------------------");
            System.out.println("a - Avaliar todas as ferramentas");
            System.out.println("b - Avaliar sentenciador");
            System.out.println("c - Avaliar tokenizador");
            System.out.println("d - Avaliar tagger (PoS)");
            System.out.println("e - Avaliar extrator de entidades nomeadas");
            System.out.println("f - Avaliar classificação de textos (classification)");
            System.out.println("g - Avaliar classificação textos (attack|infosec|deface|tools|leak|warez|vulnerability)");
            System.out.println("h - Avaliar extrator de alvo");
            System.out.println("z - Voltar");
            System.out.println("------------------------------------------------------------------------");
            try{
                command = readCommand();
                Properties prop = getProp();
                // Built on every pass from "f_" keys, including for 'z'. Only steps f, g and h use
                // config, and only for the model paths it carries.
                NlpManagerConfig config = new NlpManagerConfig(
                        prop.getProperty("f_bin_model_sentence_path"),
                        prop.getProperty("f_bin_model_token_path"),
                        prop.getProperty("f_dictionary_abbreviation_path"),
                        prop.getProperty("f_bin_model_pos_path"),
                        prop.getProperty("f_dictionary_ngram_path"),
                        prop.getProperty("f_bin_model_ner_hardware_path"),
                        prop.getProperty("f_bin_model_ner_location_path"),
                        prop.getProperty("f_bin_model_ner_organization_path"),
                        prop.getProperty("f_bin_model_ner_person_path"),
                        prop.getProperty("f_bin_model_ner_software_path"),
                        prop.getProperty("f_dictionary_ner_hardware_path"),
                        prop.getProperty("f_dictionary_ner_location_path"),
                        prop.getProperty("f_dictionary_ner_organization_path"),
                        prop.getProperty("f_dictionary_ner_person_first_name_path"),
                        prop.getProperty("f_dictionary_ner_person_last_name_path"),
                        prop.getProperty("f_dictionary_ner_software_path"),
                        prop.getProperty("f_bin_model_doc_classification_path"),
                        prop.getProperty("f_bin_model_doc_category_path")
                );
                WekaConfig weka_config = new WekaConfig(
                        prop.getProperty("f_model_weka_j48_path"),
                        prop.getProperty("f_model_weka_naive_bayes_path"),
                        prop.getProperty("f_model_weka_random_tree_path"),
                        prop.getProperty("f_model_weka_slr_path"),
                        prop.getProperty("usuario_monitorado_file_path"), 
                        prop.getProperty("whitelist_words_file_path"), 
                        prop.getProperty("whitelist_urls_file_path"), 
                        prop.getProperty("blacklist_words_file_path"), 
                        prop.getProperty("blacklist_urls_file_path"), 
                        prop.getProperty("urls_paste_file_path")
                );
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                System.out.println("INICIO - "+dateFormat.format(cal.getTime()));
                // Shared by steps f and g. Under option a, step g overwrites the value from f.
                // Each step prints its value right after computing it, so both appear in the
                // output.
                double accuracy = 0;
                // 'a' executa as avaliações de 'b' a 'g', uma após a outra
                for (char step : (command == 'a' ? "abcdefg" : String.valueOf(command)).toCharArray()) {
                // For option a the loop makes seven passes, 'a' through 'g'. The first pass, 'a',
                // only prints a bare timestamp. Option h is not in "abcdefg", so it runs only when
                // chosen alone. 'z' and unknown letters give one pass that matches no case.
                switch(step){
                    case 'a':{
                        cal = Calendar.getInstance();
                        System.out.println(dateFormat.format(cal.getTime()));
                    }
                    break;
                    case 'b':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_bin_model_sentence_path")+" - "+dateFormat.format(cal.getTime()));
                        System.out.println("---------- TOTAL ----------");
                        // The evaluation data path comes first and the model second. The result is
                        // printed through its toString, below the TOTAL header.
                        System.out.println(Segmentation.sentenceDetectorEvaluation(
                                prop.getProperty("f_eval_model_sentence_path"),
                                prop.getProperty("f_bin_model_sentence_path")
                        ));
                    }
                    break;
                    case 'c':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_bin_model_token_path")+" - "+dateFormat.format(cal.getTime()));
                        System.out.println("---------- TOTAL ----------");
                        // Same argument order as the sentence step: evaluation data from
                        // f_eval_model_token_path, then the model from f_bin_model_token_path.
                        System.out.println(Segmentation.tokenizerEvaluation(                                
                                prop.getProperty("f_eval_model_token_path"),
                                prop.getProperty("f_bin_model_token_path")
                        ));
                    }
                    break;
                    case 'd':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_bin_model_pos_path")+" - "+dateFormat.format(cal.getTime()));
                        System.out.println("---------- TOTAL ----------");
                        // The PoS step keeps the same order: evaluation data, then model.
                        System.out.println(PoSTagger.posEvaluation(
                                prop.getProperty("f_eval_model_pos_path"),
                                prop.getProperty("f_bin_model_pos_path")
                        ));
                    }
                    break;
                    case 'e':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_bin_model_ner_hardware_path")+" - "+dateFormat.format(cal.getTime())+" e outros...");
                        // The first five arguments are model paths and the next five are
                        // evaluation files, both in the order hardware, location, organization,
                        // person, software. The remaining six are passed as null. Only the
                        // hardware model path is logged, followed by "e outros...".
                        Evaluation.testNameFinder(
                                prop.getProperty("f_bin_model_ner_hardware_path"),
                                prop.getProperty("f_bin_model_ner_location_path"),
                                prop.getProperty("f_bin_model_ner_organization_path"),
                                prop.getProperty("f_bin_model_ner_person_path"),
                                prop.getProperty("f_bin_model_ner_software_path"),
                                prop.getProperty("f_eval_model_ner_hardware_path"),
                                prop.getProperty("f_eval_model_ner_location_path"),
                                prop.getProperty("f_eval_model_ner_organization_path"),
                                prop.getProperty("f_eval_model_ner_person_path"),
                                prop.getProperty("f_eval_model_ner_software_path"),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                    }
                    break;
                    case 'f':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_eval_model_doc_classification_path")+" - "+dateFormat.format(cal.getTime()));
                        // Three evaluations read the same file,
                        // f_eval_model_doc_classification_path. The first two take their models
                        // from config, and the cross-validation only receives the file and a
                        // language code.
                        Evaluation.testModelDocumentCategorizer(prop.getProperty("f_eval_model_doc_classification_path"), config);
                        Evaluation.testModelClassification(prop.getProperty("f_eval_model_doc_classification_path"), config, true);
                        // The language code is the literal "pt" here, while the training menu
                        // reads its codes from properties. A corpus in another language needs this
                        // literal changed.
                        accuracy = DocumentCategorizer.categoryEvaluationCrossValidation("pt", prop.getProperty("f_eval_model_doc_classification_path"));
                        System.out.println("---------- TOTAL ----------\nAcurácia: "+accuracy);
                    }
                    break;
                    case 'g':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_eval_model_doc_category_path")+" - "+dateFormat.format(cal.getTime()));
                        // These seven labels match the order printed in the menu text for options
                        // i and g. Step h passes an identical array.
                        Evaluation.testModelCategory(
                            new String[] {"attack", "infosec", "deface", "tools", "leak", "warez", "vulnerability"},
                            prop.getProperty("f_eval_model_doc_category_path"),
                            config, true
                        );
                        accuracy = DocumentCategorizer.categoryEvaluationCrossValidation("pt", prop.getProperty("f_eval_model_doc_category_path"));
                        System.out.println("---------- TOTAL ----------\nAcurácia: "+accuracy);
                    }
                    break;
                    case 'h':{
                        cal = Calendar.getInstance();
                        System.out.println("File: "+prop.getProperty("f_b_input_file_path")+" - "+dateFormat.format(cal.getTime()));
                        // Step h calls the same category test as g but reads its data from
                        // f_b_input_file_path and computes no cross-validated accuracy.
                        Evaluation.testModelCategory(
                            new String[] {"attack", "infosec", "deface", "tools", "leak", "warez", "vulnerability"},
                            prop.getProperty("f_b_input_file_path"),
                            config, true
                        );
                    }
                    break;
                }
                }
            } catch (IOException ex) {
                // Any IOException inside the try, including from config loading or an evaluation
                // call, is logged, and the menu returns to the main menu.
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                command = 'z';
            }
        }while(command != 'z');
    }
    
    /**
     * Carrega as propriedades do arquivo ./config.properties
     * @return uma instância de propriedades
     * @throws IOException 
     */
    protected static Properties getProp() throws IOException{
        // Starts as null, but no path returns it that way: either load succeeds or the exception
        // leaves the method.
        Properties props = null;
        // The relative path resolves against the JVM working directory, so the program must start
        // in the directory that holds config.properties. try-with-resources closes the stream
        // whether or not load succeeds.
        try(FileInputStream file = new FileInputStream("./config.properties")) {
                props = new Properties();
                props.load(file);
            } catch (IOException ex) {
                // Rethrows the same exception after the stream is closed, so each menu's catch
                // sees the original cause and returns up one level.
                throw ex;
            }
        // Reached only after a successful load, so callers always get a non-null Properties. Keys
        // absent from the file still read as null.
        return props;
    }
}
