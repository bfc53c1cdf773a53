/*
 * Renders a summary of one import record as a PDF held in a byte array. criarPdf binds a
 * com.lowagie Document to an in-memory stream and adds a logo, a centred title and a two-column
 * table. It then closes the document before reading the bytes. adicionarLinhaDados fills the table
 * through adicionarParCampoValor, which pairs a grey label cell from criarCelulaCabecalho with a
 * white value cell from criarCelulaDado. Most missing values print as "-" or 0, so every row is
 * always present.
 */
package br.gov.torletix.sgctt.services.importacao.relatorio;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.time.format.DateTimeFormatter;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class GeradorRelatorioPdf {

    /**
     * Prints the import timestamp as day/month/year followed by 24-hour hours and minutes.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    public byte[] criarPdf(final ImportacaoBase dado) {
        // Any exception, including one from loading the logo or building the document, is logged
        // and rethrown as a RuntimeException that keeps the original cause.
        try (final ByteArrayOutputStream streamBytes = new ByteArrayOutputStream()) {
            final Document relatorioPdf = new Document();
            // The writer must be attached before open(), and close() must run before
            // toByteArray(). Closing is what writes the finished PDF into the stream, so reading
            // any earlier would return incomplete bytes.
            PdfWriter.getInstance(relatorioPdf, streamBytes);
            relatorioPdf.open();

            final Image logoAntt = Image.getInstance(getClass().getResource("/imagens/LOGO-ANTT.png"));
            // The logo is forced to 150 by 40 points, whatever its native aspect ratio.
            logoAntt.scaleAbsolute(150, 40);
            relatorioPdf.add(logoAntt);

            // Labels use bold 12-point type and values use normal 10-point type, while the title
            // below gets its own 16-point bold font.
            final Font fonteNegrito = new Font(Font.HELVETICA, 12, Font.BOLD);
            final Font fonteNormal = new Font(Font.HELVETICA, 10, Font.NORMAL);

            final Paragraph titulo = new Paragraph("Relatório de Importação Detalhado", new Font(Font.HELVETICA, 16, Font.BOLD));
            titulo.setAlignment(Element.ALIGN_CENTER);
            titulo.setSpacingAfter(20);
            relatorioPdf.add(titulo);

            // The two columns span the full width in a 30:70 ratio. Cells fill left to right, so
            // each label and value added together form one row.
            final PdfPTable tabelaDados = new PdfPTable(2);
            tabelaDados.setWidthPercentage(100);
            tabelaDados.setWidths(new float[]{30, 70});
            adicionarLinhaDados(tabelaDados, dado, fonteNormal, fonteNegrito);

            relatorioPdf.add(tabelaDados);
            relatorioPdf.close();

            return streamBytes.toByteArray();
        } catch (final Exception e) {
            log.error("Erro ao gerar PDF: ", e);
            throw new RuntimeException("Erro ao gerar PDF: " + e.getMessage(), e);
        }
    }

    /**
     * Label cell: light grey background, centred text and 5 points of padding.
     */
    private PdfPCell criarCelulaCabecalho(final String nomeColuna, final Font fonte) {
        final Phrase dadosColuna = new Phrase(nomeColuna, fonte);
        final PdfPCell celula = new PdfPCell(dadosColuna);
        celula.setBackgroundColor(Color.LIGHT_GRAY);
        celula.setHorizontalAlignment(Element.ALIGN_CENTER);
        celula.setPadding(5);
        return celula;
    }


    /**
     * Adds eleven label/value rows in a fixed order. Absent related objects or counts are shown as
     * "-" or 0 instead of causing a failure.
     */
    private void adicionarLinhaDados(final PdfPTable tabela, final ImportacaoBase dado,
                                     final Font fonteNormal, final Font fonteNegrito) {

        // These three values start empty. For any import that is not an ImportacaoMonitoracao,
        // their rows therefore show blank values rather than "-".
        String tipoAtivo = "";
        String anoConcessao = "";
        String anoFiscalizacao = "";

        if (dado instanceof ImportacaoMonitoracao) {
            final ImportacaoMonitoracao importacaoMonitoracao = (ImportacaoMonitoracao) dado;
            tipoAtivo = importacaoMonitoracao.getTipoAtivo() != null ? importacaoMonitoracao.getTipoAtivo().toString() : "-";
            anoConcessao = importacaoMonitoracao.getAnoConcessao() != null ? importacaoMonitoracao.getAnoConcessao().toString() : "-";
            anoFiscalizacao = importacaoMonitoracao.getAnoFiscalizacao() != null ? importacaoMonitoracao.getAnoFiscalizacao().toString() : "-";
        }

        adicionarParCampoValor(tabela, "Tipo importação", dado.getTipoImportacao() != null ? dado.getTipoImportacao().name() : "-", fonteNegrito, fonteNormal);
        adicionarParCampoValor(tabela, "Tipo ativo", tipoAtivo, fonteNegrito, fonteNormal);
        adicionarParCampoValor(tabela, "Data importação",
                dado.getDatHorImportacao() != null ? dado.getDatHorImportacao().format(DATE_TIME_FORMATTER) : "-", fonteNegrito, fonteNormal);

        adicionarParCampoValor(tabela, "Concessionária", dado.getEmpresa() != null ? dado.getEmpresa().getNomeFantasia() : "-", fonteNegrito, fonteNormal);

        adicionarParCampoValor(tabela, "Ano de Concessão", anoConcessao, fonteNegrito, fonteNormal);
        adicionarParCampoValor(tabela, "Ano de Fiscalização", anoFiscalizacao, fonteNegrito, fonteNormal);

        // A null count is treated as zero; for example, 12 new items and a null updated count give
        // a total of 12.
        final int totalItens = (dado.getItensNovos() != null ? dado.getItensNovos() : 0) +
                (dado.getItensAtualizados() != null ? dado.getItensAtualizados() : 0);
        adicionarParCampoValor(tabela, "Nª de itens", String.valueOf(totalItens), fonteNegrito, fonteNormal);

        // Errors and warnings are reported as counts of their lists, not as their contents.
        adicionarParCampoValor(tabela, "Erros", String.valueOf(dado.getErros() != null ? dado.getErros().size() : 0), fonteNegrito, fonteNormal);
        adicionarParCampoValor(tabela, "Avisos", String.valueOf(dado.getAvisos() != null ? dado.getAvisos().size() : 0), fonteNegrito, fonteNormal);

        adicionarParCampoValor(tabela, "Usuário", dado.getResponsavel() != null ? dado.getResponsavel().getLogin() : "-", fonteNegrito, fonteNormal);

        adicionarParCampoValor(tabela, "Hash da planilha", dado.getChecksum() != null ? dado.getChecksum() : "-", fonteNegrito, fonteNormal);
    }

    /**
     * Cells must be added strictly in pairs. Adding a single cell would shift every later label
     * and value across the row boundary.
     */
    private void adicionarParCampoValor(final PdfPTable tabela,
                                        final String campo,
                                        final String valor,
                                        final Font fonteNegrito,
                                        final Font fonteNormal) {
        tabela.addCell(criarCelulaCabecalho(campo, fonteNegrito));
        tabela.addCell(criarCelulaDado(valor, fonteNormal));
    }

    /**
     * Value cell: same padding and centring as the label cell, but with a white background.
     */
    private PdfPCell criarCelulaDado(final String valor, final Font fonte) {
        final PdfPCell celula = new PdfPCell(new Phrase(valor, fonte));
        celula.setBackgroundColor(Color.WHITE);
        celula.setHorizontalAlignment(Element.ALIGN_CENTER);
        celula.setPadding(5);
        return celula;
    }


}
