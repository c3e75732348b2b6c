/*
 * Bundles a waste description with its disposal description, disposal mode id and icon URL, all
 * set through the constructor. The first three are also public fields, while UrlIcona is private
 * and can only be read through its getter.
 */
package it.datamove.differenziatisilea.objects;

public class RifiutoConferimentoFiltrato {

    public String DescrizioneRifiuto;

    public String DescrizioneConferimento;

    public int IDModalitaConferimento;

    private String UrlIcona;

    /**
     * The parameter order differs from the assignment order, so callers must pass the waste
     * description first and then the disposal description.
     */
    public RifiutoConferimentoFiltrato(String descrizioneRifiuto, String descrizioneConferimento, int IDModalitaConferimento, String urlIcona) {
        this.DescrizioneConferimento = descrizioneConferimento;
        this.DescrizioneRifiuto = descrizioneRifiuto;
        this.IDModalitaConferimento = IDModalitaConferimento;
        this.UrlIcona = urlIcona;
    }

    public String getDescrizioneRifiuto() {
        return this.DescrizioneRifiuto;
    }

    public String getDescrizioneConferimento() {
        return this.DescrizioneConferimento;
    }

    public int getIDModalitaConferimento() {
        return this.IDModalitaConferimento;
    }

    public String getUrlIcona() {
        return this.UrlIcona;
    }
}
