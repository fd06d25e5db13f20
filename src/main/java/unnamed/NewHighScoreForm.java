package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import tetris.core.TetrisMIDlet;

/**
 * Yeni rekor kısmını seçen sınıf
 */
public final class NewHighScoreForm extends Form implements CommandListener, ItemStateListener {
   
    // Bulunduğumuz midlet örneği
    private TetrisMIDlet midlet;
   
    // Komutlar ve isim giriş TextField'ı
    private Command saveCommand;
    /**
     * Both commands are of type OK. Save has priority 0, so the device favours it over skip when
     * both are shown.
     */
    private Command skipCommand;
    /**
     * Names longer than 30 characters cannot be typed.
     */
    private TextField nameField;
   
    /**
     * Yeni bir rekoru kabul ve kaydeden form örneği oluşturuyoruz
     * Yeni rekor eklerken teşekkür eden sınıf
     */
    public NewHighScoreForm(TetrisMIDlet theMIDlet, int place) {
        // Başlığı veriyoruz
        super("Yeni Yuksek Puan");
       
        // Midlet örneğine referans ver
        midlet=theMIDlet;
       
        // Komutları yaratıyoruz
        saveCommand=new Command("Kaydet",Command.OK,0);
        skipCommand=new Command("Atla",Command.OK,1);
       
        // İsim tespiti için bir TextField oluşturun
        nameField=new TextField("Isim","",30,TextField.INITIAL_CAPS_WORD);
       
        // Teşekkürleri ala :)
        append("Tebrikler!\n\n"+
            "Derece: "+place+"\n"+
            "Puan: "+theMIDlet.score.getPoints());
       
        // İsim TextField'ını ekleyin
        append(nameField);
       
        // sadece atla düğmesi ile başlayın
        addCommand(skipCommand);
       
        // Bu forma listeler ekleyin
        setCommandListener(this);
        // Save appears only once the name has text; see itemStateChanged.
        setItemStateListener(this);
    }
   
    /**
     * Kaydet tuşuna basılmışsa puanı kaydeder ve geri döner; kaydedilemezse hata gösterip formda kalır.
     * Atla ile kaydetmeden geri döner.
     */
    public final void commandAction(Command cmd,Displayable disp) {
        // Any other command, including skip, returns to the main menu without saving. A failed save
        // shows an error and keeps the form.
        if (cmd==saveCommand)
            {
            // Kaydediyoruz
            if (!HighScores.getInstance().addScore(nameField.getString(),midlet.score.getPoints()))
                {
                Display.getDisplay(midlet).setCurrent(new Alert("Error", "Puan kaydedilemedi", null, AlertType.ERROR), this);
                return;
                }
            }
           
        // Ana forma dön
        midlet.gui.showMainMenu();
    }
   
    /**
     * TextField boş değilse kaydet butonunu aktif ediyoruz,
     * boşsa kaydet butonunu kaldırıyoruz
     */
    public final void itemStateChanged(Item item) {
        // The cast holds because nameField is the only interactive item. In MIDP, adding a command
        // already present or removing an absent one has no effect, so repeated edits are harmless.
        if (((TextField)item).size()==0)
        {
            // Hiçbir şey yoksa kaydet düğmesini kaldır
            removeCommand(saveCommand);
        }
        else
        {
            // Yazı varsa kaydet düğmesini ekle
            addCommand(saveCommand);
        }
    }
}
