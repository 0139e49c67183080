/*
 * Dashboard reply whose Data gathers weight, height and age with Fagerstrom, atividades and imc
 * summaries plus lists of images, indicators, news, events, schedules, biometrics, exams, programs
 * and gamification items. getImage looks up an icon by name in the imagens list. Several nested
 * classes are inner, so their instances belong to an enclosing Data, while Programas, Biometricos
 * and Periodicidades are static and stand alone.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PerfilSaudeDashboardEntity {

    /**
     * Public string keys; nothing in this class reads them.
     */
    public static final String IC_PERFIL = "IC_PERFIL";
    public static final String IC_ADD = "IC_ADD";
    public int Result;
    public String Message;
    public Data Data;

    public static class Data implements Serializable {

        public String peso;
        public String altura;
        public String idade;

        public Fagerstrom fagerstrom;
        /**
         * The atividades and imc fields are typed with lower-case classes declared below, and each
         * field shares its type's name.
         */
        public atividades atividades;
        public imc imc;

        public List<Imagens> imagens;
        public List<IndicadoresBeneficiarioEntity.Data> indicadoresBeneficiario;
        public List<NoticiaEntity.Data> noticias;
        public List<EventoEntity.Data> eventos;
        public List<Periodicidades> periodicidades;
        /**
         * biometricos and exames share the Biometricos type, and meusProgramas and outrosProgramas
         * share Programas, so only the field tells the two groups apart.
         */
        public List<Biometricos> biometricos;
        public List<Biometricos> exames;
        public List<Programas> meusProgramas;
        public List<Programas> outrosProgramas;
        public List<Gamification> gamification;

        /**
         * Returns the icone of the first image whose nome matches name ignoring case, or the empty
         * string when imagens is null, empty or has no match. For images (perfil, a.png) then
         * (PERFIL, b.png), getImage("Perfil") returns a.png.
         */
        public String getImage(String name) {

            if(imagens != null && imagens.size() > 0) {
                Iterator<Imagens> iterator = this.imagens.iterator();
                while (iterator.hasNext()) {
                    Imagens i = iterator.next();
                    if(i.nome.equalsIgnoreCase(name)) {
                        return i.icone;
                    }
                }
            }
            return "";
        }


        /**
         * Fagerstrom, atividades, imc, Imagens and Gamification are inner classes, so each
         * instance needs an enclosing Data.
         */
        public class Fagerstrom implements Serializable {
            public String grau;
            public String pontos;
            public String titulo;
        }

        public class atividades implements Serializable {

            public String titulo;
            public String subtitulo;
            public String resumo;
            public List<biometria> biometria;


            public class biometria implements Serializable {
                public int id;
                public String nome;
                public String unidade;
                public int unidadeId;
                public int valor;
                public String valorFormatado;
            }

        }

        public class imc implements Serializable {

            public String titulo;
            public String subtitulo;
            public String descricao;
            public String calculo;
        }

        public class Imagens implements Serializable {

            public String nome;
            public String icone;

        }

        public class Gamification implements Serializable {

            public String label;
            public long tipo;
            public String icone;
            public String valor;



        }

        public static class Programas implements Serializable {

            public String icone;
            public long programaId;
            public String nome;
        }

        public static class Biometricos implements Serializable {

            public long biometriaId;
            public String icone;
            public String nome;
            public long questionarioId;
        }

        public static class Periodicidades implements Serializable {

            public String titulo;
            public String mensagem;
            public long biometriaId;
            public List<Horarios> horarios;
            public List<Secoes> secoes;

            /**
             * Horarios and Secoes are static, unlike the inner classes above.
             */
            public static class Horarios {

                public String dataHora;
            }

            public static class Secoes {

                public long sectionId;
                public String sectionName;
                public List<Attrs> attrs;

                /**
                 * Form attribute of one section; readOnly, attrReq, hidden and screenComp are ints
                 * rather than booleans, and options is an untyped List<Object>.
                 */
                public static class Attrs {
                    public long attrId;
                    public String attrCode;
                    public String attrValue;
                    public String attrHint;
                    public int readOnly;
                    public String attrName;
                    public int attrReq;
                    public int attrWeight;
                    public int screenOrder;
                    public int hidden;
                    public int screenComp;
                    public List<Object> options;
                }
            }
        }
    }
}
